package com.ixlerel.dev14133.app171987;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collection;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class ShareTest {

    @Parameters(name = "{0}")
    public static Collection<Object[]> galleries() {
        return Galleries.parameters();
    }

    private final String id;

    public ShareTest(String id) {
        this.id = id;
    }

    /** FileProvider keeps each authority's roots for the process; each test has its own files folder. */
    @Before
    public void forgetFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** The ACTION_SEND intent inside the chooser that the screen started last. */
    private static Intent sharedIntent(AppCompatActivity activity) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be read
        // only once.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The flag lets the chosen app read the content URI without holding its own permission.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        return send;
    }

    @Test
    public void shareSendsACopyOfThePhotoInView() throws Exception {
        AppCompatActivity activity = Galleries.start(Galleries.launcherIntent(id)).get();
        // Jumps to page 1 without animation, so the copy must be of the photo on that page, not
        // the first.
        Galleries.pager(activity).setCurrentItem(1, false);
        shadowOf(activity).clickMenuItem(R.id.share);

        Uri stream = sharedIntent(activity).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(activity.getPackageName() + ".provider", stream.getAuthority());
        // Reading through the content resolver goes through the provider, which shows that the URI
        // maps to a real copy.
        assertArrayEquals(Galleries.photo(id, 1), Galleries.read(activity.getContentResolver().openInputStream(stream)));
    }

    /** A files folder that can hold no copy (here a plain file stands in its place): share starts nothing. */
    @Test
    public void shareStartsNothingWhenTheCopyFails() throws Exception {
        AppCompatActivity activity = Galleries.start(Galleries.launcherIntent(id)).get();
        File files = activity.getFilesDir();
        // Only plain files can be deleted here; the assertion fails if the folder holds anything
        // that cannot be.
        for (File file : files.listFiles()) {
            assertTrue(file.delete());
        }
        // The folder's path now names a plain file, so the copy cannot be written under it.
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(activity).clickMenuItem(R.id.share);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void contextMenuShareStartsTheChooser() throws Exception {
        AppCompatActivity activity = Galleries.start(Galleries.launcherIntent(id)).get();
        ContextMenuBuilder menu = Galleries.contextMenu(activity);
        // Item 1 is share, and onContextItemSelected must report it as handled.
        assertTrue(activity.onContextItemSelected(menu.getItem(1)));
        Uri stream = sharedIntent(activity).getParcelableExtra(Intent.EXTRA_STREAM);
        assertArrayEquals(Galleries.photo(id, 0), Galleries.read(activity.getContentResolver().openInputStream(stream)));
    }
}
