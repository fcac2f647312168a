/*
 * Starts each gallery from its launcher entry and checks the first screen: the action bar title
 * comes from the "<id>_activity_title" string, the pager is on page 0 with the first title and
 * caption, the photo is decoded into a bitmap, and there is one ad banner.
 */
package com.ixlerel.dev14133.app171987;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;

import java.util.Collection;

import static org.junit.Assert.assertEquals;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class GalleryStartTest {

    @Parameters(name = "{0}")
    public static Collection<Object[]> galleries() {
        return Galleries.parameters();
    }

    private final String id;

    public GalleryStartTest(String id) {
        this.id = id;
    }

    @Test
    public void launcherEntryShowsTitleAndFirstPhoto() throws Exception {
        AppCompatActivity activity = Galleries.start(Galleries.launcherIntent(id)).get();
        // getIdentifier returns 0 when the string is missing, and getString then throws, which
        // fails the test.
        int titleId = activity.getResources().getIdentifier(id + "_activity_title", "string", activity.getPackageName());
        assertEquals(activity.getString(titleId), activity.getSupportActionBar().getTitle().toString());
        assertEquals(0, Galleries.pager(activity).getCurrentItem());
        View page = Galleries.currentPage(activity);
        assertEquals(Galleries.array(id, "titles")[0], ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(Galleries.array(id, "captions")[0], ((TextView) page.findViewById(R.id.caption)).getText().toString());
        // The cast and the width check pass only when the page set a bitmap decoded from the
        // asset.
        BitmapDrawable photo = (BitmapDrawable) ((ImageView) page.findViewById(R.id.photo)).getDrawable();
        assertEquals(320, photo.getBitmap().getWidth());
        // One child shows that loading again after layout replaced the banner rather than adding a
        // second one.
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.contentAdLayout)).getChildCount());
    }
}
