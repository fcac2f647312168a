/*
 * Starts one gallery screen under Robolectric with native graphics and prints its screen name,
 * title, page count, 1-based current page, photo title, caption and options-menu titles. It then
 * draws the whole window into a PNG. The gallery is picked by a substring of its id, so a short
 * part of an id is enough.
 */
package com.ixlerel.dev14133.app171987;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.menu.MenuBuilder;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Not a test: the README's start command. It starts the gallery that -Dgallery names (by any part
 * of its id) from its launcher entry, prints what the screen shows and writes a screenshot to
 * target/screen.png. Surefire runs it only when named: mvn -q test -Dtest=ShowGallery -Dgallery=...
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowGallery {

    @Test
    public void show() throws Exception {
        String wanted = System.getProperty("gallery", Galleries.IDS[0]);
        String id = null;
        // Every match overwrites id, so when several ids contain the text, the last one in IDS
        // wins.
        for (String each : Galleries.IDS) {
            if (each.contains(wanted)) {
                id = each;
            }
        }
        AppCompatActivity activity = Galleries.start(Galleries.launcherIntent(id)).get();
        View page = Galleries.currentPage(activity);
        System.out.println("Screen:   " + activity.getComponentName().getShortClassName());
        System.out.println("Title:    " + activity.getSupportActionBar().getTitle());
        System.out.println("Pages:    " + Galleries.pager(activity).getAdapter().getCount());
        // Printed counting from 1; getCurrentItem counts from 0.
        System.out.println("Page:     " + (Galleries.pager(activity).getCurrentItem() + 1));
        System.out.println("Photo:    " + ((TextView) page.findViewById(R.id.title)).getText());
        System.out.println("Caption:  " + ((TextView) page.findViewById(R.id.caption)).getText());
        MenuBuilder menu = new MenuBuilder(activity);
        // A fresh MenuBuilder receives exactly the items that onCreateOptionsMenu adds.
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Menu:     " + menu.getItem(i).getTitle());
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap is sized from the decor view's laid-out size, and createBitmap throws if
        // either side is 0, so this relies on start's setup and idle having laid the screen out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }
}
