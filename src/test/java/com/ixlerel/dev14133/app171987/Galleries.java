/*
 * Test helper shared by the gallery tests. launcherIntent finds a gallery's screen among the app's
 * launcher activities by its "<id>_Content" class name, and build and start turn that intent into
 * a Robolectric controller. The other helpers read the live pager, the pages, the string arrays
 * named "<id>_photo_<kind>", the photo assets and the context menu. idOf reverses the naming to
 * get the id back from a running screen.
 */
package com.ixlerel.dev14133.app171987;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Starts the gallery screens as the launcher does, and reads what they show. */
final class Galleries {

    /**
     * The order matters: photo uses an id's index in this array as the N of its gallery_N asset
     * folder.
     */
    static final String[] IDS = {
            "Photogallery_1581689460_414289f2f5", "Photogallery_1581689906_da27190df8",
            "Photogallery_1581690447_d34d7a4c81", "Photogallery_1581693616_f79dd30240"};

    private Galleries() {
    }

    static Collection<Object[]> parameters() {
        List<Object[]> parameters = new ArrayList<>();
        for (String id : IDS) {
            parameters.add(new Object[]{id});
        }
        return parameters;
    }

    /** The launcher entry of the gallery whose id is given, from the manifest. */
    static Intent launcherIntent(String id) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
            // The leading dot makes the id match a whole segment of the class name, so a class
            // whose name merely ends with the id is not picked.
            if (info.activityInfo.name.endsWith("." + id + "_Content")) {
                // The copy drops the package filter because the explicit component already names
                // the screen.
                return new Intent(main).setPackage(null)
                        .setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        throw new AssertionError("no launcher entry for " + id);
    }

    /** The screen that the intent names, built but not yet created. */
    @SuppressWarnings("unchecked")
    static ActivityController<AppCompatActivity> build(Intent intent) throws ClassNotFoundException {
        // The class named in the component is loaded by reflection, so the intent must name a
        // class that is on the test classpath.
        Class<AppCompatActivity> type = (Class<AppCompatActivity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent);
    }

    static ActivityController<AppCompatActivity> start(Intent intent) throws ClassNotFoundException {
        // setup drives the screen through create, start, postCreate, resume and visible; idling
        // the main looper then runs the work those steps posted, such as the delayed ad load.
        ActivityController<AppCompatActivity> controller = build(intent).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return controller;
    }

    static ViewPager pager(AppCompatActivity activity) {
        return activity.findViewById(R.id.pager);
    }

    static String[] array(String id, String kind) {
        android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
        // getIdentifier returns 0 for a missing array, and getStringArray then throws
        // Resources.NotFoundException.
        return res.getStringArray(res.getIdentifier(id + "_photo_" + kind, "array",
                RuntimeEnvironment.getApplication().getPackageName()));
    }

    /** The live page view that shows the photo at index. */
    static View page(AppCompatActivity activity, int index) {
        ViewPager pager = pager(activity);
        String title = array(idOf(activity), "titles")[index];
        // Only the pages the pager keeps alive are its children, and their order need not follow
        // page index, so the page is found by the title it shows.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (title.contentEquals(((TextView) page.findViewById(R.id.title)).getText())) {
                return page;
            }
        }
        // Also thrown for an index outside the pages currently kept alive.
        throw new AssertionError("no page shows " + title);
    }

    static View currentPage(AppCompatActivity activity) {
        return page(activity, pager(activity).getCurrentItem());
    }

    /** The bytes of the gallery's photo asset at index; gallery_N counts the galleries in IDS order. */
    static byte[] photo(String id, int index) throws IOException {
        // For example, IDS[1] with index 0 reads "<id>/gallery_1/" followed by the first entry of
        // that gallery's files array.
        String path = id + "/gallery_" + Arrays.asList(IDS).indexOf(id) + "/" + array(id, "files")[index];
        return read(RuntimeEnvironment.getApplication().getAssets().open(path));
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    /** The context menu that a long press on the photo in view opens. */
    static ContextMenuBuilder contextMenu(AppCompatActivity activity) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // createContextMenu fills the menu through the listener that registerForContextMenu set on
        // the photo.
        currentPage(activity).findViewById(R.id.photo).createContextMenu(menu);
        return menu;
    }

    static String idOf(AppCompatActivity activity) {
        String name = activity.getClass().getSimpleName();
        // For example, a class named "X_Content" gives "X".
        return name.substring(0, name.length() - "_Content".length());
    }
}
