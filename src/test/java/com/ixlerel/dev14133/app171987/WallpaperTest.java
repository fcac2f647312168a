/*
 * Robolectric tests drive a gallery screen's "set as wallpaper" action, once for each gallery id
 * from Galleries.parameters(), and check every route it can take. One route copies the current
 * photo into a Pictures subfolder and offers it through an ATTACH_DATA chooser. Others ask for
 * storage write permission, with or without a rationale dialog, open a wallpaper picker, or stream
 * the bytes to WallpaperManager and toast on the change broadcast. RecordingWallpaperManager and
 * LegacyMediaStore replace the platform wallpaper service and media provider, and reset() clears
 * their state before each test. restoreSdk() puts SDK_INT back after tests that lower it.
 */
package com.ixlerel.dev14133.app171987;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(shadows = WallpaperTest.RecordingWallpaperManager.class)
public class WallpaperTest {

    /** WallpaperManager cannot load under Robolectric at SDK 35: this one records the stream set. */
    @Implements(WallpaperManager.class)
    public static class RecordingWallpaperManager {
        /**
         * Bytes last passed to setStream; null means nothing was streamed since reset(), which the
         * picker test relies on.
         */
        static byte[] stream;
        /**
         * When true, setStream throws IOException so the app's failure toast can be reached.
         */
        static boolean failing;

        @Implementation
        protected static WallpaperManager getInstance(Context context) {
            // Each call builds a new instance by reflection, and setStream on that instance is
            // handled by this class.
            return ReflectionHelpers.callConstructor(WallpaperManager.class);
        }

        @Implementation
        protected void setStream(InputStream in) throws IOException {
            if (failing) {
                throw new IOException("no wallpaper service");
            }
            // The stream is drained into an array so tests can compare it byte for byte with
            // Galleries.photo.
            stream = Galleries.read(in);
        }
    }

    /**
     * The media store as this app's target (SDK 28) has it: rows keyed by their file's path in
     * _data, which Robolectric's own media provider refuses.
     */
    public static class LegacyMediaStore extends ContentProvider {
        /**
         * A row's id is its path's position in this list plus one, so the first path added, by a
         * test or by insert, is id 1.
         */
        final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only selectionArgs[0] is used as the path and the selection text is ignored. With
            // paths [a, b], a query for b gives id 2, and an unknown path gives -1 + 1 = 0, so the
            // cursor is empty. The row holds one value, so the projection must name exactly one
            // column.
            int id = paths.indexOf(selectionArgs[0]) + 1;
            if (id > 0) {
                cursor.addRow(new Object[]{id});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // The new id is the list size after adding, which matches query's numbering: with one
            // path added beforehand, this insert returns id 2.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Each run is labelled with its gallery id.
     */
    @Parameters(name = "{0}")
    public static Collection<Object[]> galleries() {
        return Galleries.parameters();
    }

    private final String id;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The tests expect the first copy here as wallpaper.png and the next one as wallpaper1.png.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            "Wallpapers Cat 4K");

    public WallpaperTest(String id) {
        this.id = id;
    }

    private LegacyMediaStore mediaStore;

    @Before
    public void reset() {
        // A new provider is registered under MediaStore.AUTHORITY for every test, so paths never
        // carry over between tests.
        mediaStore = Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        RecordingWallpaperManager.stream = null;
        RecordingWallpaperManager.failing = false;
    }

    @After
    public void restoreSdk() {
        // SDK_INT is a static field, so a value lowered by one test would otherwise leak into the
        // next.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
    }

    private AppCompatActivity start() throws Exception {
        // Launches the screen from this gallery's launcher intent.
        return Galleries.start(Galleries.launcherIntent(id)).get();
    }

    private static void idle() {
        // Runs queued main-looper work so that dialog clicks and broadcast receivers take effect
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first context-menu item with the given group id, or null; group 1 is the
     * wallpaper entry in these tests.
     */
    private static MenuItem contextItem(AppCompatActivity activity, int groupId) {
        Menu menu = Galleries.contextMenu(activity);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == groupId) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    /** Checks the ATTACH_DATA chooser that the screen started last, and returns its inner intent. */
    private static Intent attachIntent(AppCompatActivity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // Both grants must be set; masking ignores any other flags on the intent.
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        assertEquals(grants, attach.getFlags() & grants);
        return attach;
    }

    @Test
    public void grantedCopiesThePhotoAndOffersItToSetAs() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File copy = new File(folder, "wallpaper.png");
        // Adding the path beforehand makes the app's lookup find wallpaper.png as row 1, so the
        // expected uri ends in 1.
        mediaStore.paths.add(copy.getAbsolutePath());
        AppCompatActivity activity = start();
        // Moving to page 1 without animation means the copy must match photo 1, not the first
        // photo.
        Galleries.pager(activity).setCurrentItem(1, false);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);

        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), attachIntent(activity).getData());
        assertArrayEquals(Galleries.photo(id, 1), Galleries.read(new FileInputStream(copy)));
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The last broadcast must be a media scan of the copy's file uri.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("file://" + copy.getAbsolutePath(), scan.getDataString());

        // wallpaper.png now exists, so the second copy is written as wallpaper1.png and inserted
        // as row 2.
        assertTrue(activity.onContextItemSelected(contextItem(activity, 1)));
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2"), attachIntent(activity).getData());
        File second = new File(folder, "wallpaper1.png");
        assertEquals(second.getAbsolutePath(), mediaStore.paths.get(1));
        assertArrayEquals(Galleries.photo(id, 1), Galleries.read(new FileInputStream(second)));
    }

    @Test
    public void withoutPermissionItAsksAndOnlyAGrantGoesOn() throws Exception {
        AppCompatActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Request code 2 is the one the later onRequestPermissionsResult calls must use.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

        // A denial and an empty result, as from an interrupted request, must both start nothing
        // and write no file.
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(new File(folder, "wallpaper.png").exists());

        // Only a grant under code 2 goes on to copy and show the chooser.
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        attachIntent(activity);
        assertTrue(new File(folder, "wallpaper.png").exists());
    }

    @Test
    public void rationaleOkAsksAndCancelDrops() throws Exception {
        // With a rationale due, the app shows a dialog before it asks for the permission.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        AppCompatActivity activity = start();
        assertTrue(activity.onContextItemSelected(contextItem(activity, 1)));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button must close the dialog without any permission request.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // The positive button on the rationale dialog is what leads to the request.
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutChooserActivityTheSystemPickerOpens() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With activity checks on, only the registered picker can resolve, so the chooser cannot
        // start and the app falls back to ACTION_SET_WALLPAPER.
        shadowOf(app).checkActivities(true);
        ComponentName picker = new ComponentName("com.example.picker", "com.example.picker.Picker");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, filter);
        AppCompatActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
        // The picker route never calls setStream.
        assertNull(RecordingWallpaperManager.stream);
    }

    @Test
    public void withoutChooserOrPickerThePhotoIsStreamedAndTheBroadcastToasts() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).checkActivities(true);
        AppCompatActivity activity = start();
        // A change broadcast before any set gives no toast, so toasts follow only the app's own
        // request.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals(0, ShadowToast.shownToastCount());

        // With no chooser or picker at this SDK level, the current photo (page 0) is streamed to
        // WallpaperManager.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.JELLY_BEAN_MR2);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertArrayEquals(Galleries.photo(id, 0), RecordingWallpaperManager.stream);
        // No toast appears until the change broadcast arrives.
        assertEquals(0, ShadowToast.shownToastCount());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        // Below Gingerbread the photo is streamed at once, without a copy in Pictures.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.FROYO);
        // Clearing the stream makes the next assertion prove a fresh call.
        RecordingWallpaperManager.stream = null;
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertArrayEquals(Galleries.photo(id, 0), RecordingWallpaperManager.stream);
        // wallpaper1.png is the name a second copy would take, so its absence shows no copy was
        // written.
        assertFalse(new File(folder, "wallpaper1.png").exists());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals(2, ShadowToast.shownToastCount());

        // A failing stream toasts the failure at once, taking the count to 3. The broadcast after
        // it adds no success toast, so the count stays 3.
        RecordingWallpaperManager.failing = true;
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        idle();
        assertEquals(activity.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void unsupportedDeviceHasNoWallpaperEntries() throws Exception {
        // With this manufacturer, the options menu must drop the wallpaper item but keep captions
        // and share. The context menu must drop group 1 but keep group 3.
        ShadowBuild.setManufacturer("Amazon");
        AppCompatActivity activity = start();
        // A fresh MenuBuilder lets onCreateOptionsMenu inflate into a menu the test can search
        // directly.
        MenuBuilder options = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(options);
        assertNull(options.findItem(R.id.set_as_wallpaper));
        assertTrue(options.findItem(R.id.captions) != null && options.findItem(R.id.share) != null);
        assertNull(contextItem(activity, 1));
        assertTrue(contextItem(activity, 3) != null);
    }
}
