/*
 * Checks paging for every gallery: the index_position extra choosing the first page shown, the
 * next page's title and caption after paging, the options-menu caption toggle reaching every page
 * and surviving recreation, and the photo's long-press menu offering two entries.
 */
package com.ixlerel.dev14133.app171987;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.android.controller.ActivityController;

import java.util.Collection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class GalleryPagesTest {

    @Parameters(name = "{0}")
    public static Collection<Object[]> galleries() {
        return Galleries.parameters();
    }

    private final String id;

    public GalleryPagesTest(String id) {
        this.id = id;
    }

    private static String shownTitle(View page) {
        return ((TextView) page.findViewById(R.id.title)).getText().toString();
    }

    /**
     * Looks the page up by its title, so it fails when that page is not a live child of the pager.
     */
    private static int captionVisibility(AppCompatActivity activity, int index) {
        return Galleries.page(activity, index).findViewById(R.id.caption_panel).getVisibility();
    }

    @Test
    public void indexPositionPicksTheFirstPage() throws Exception {
        // index_position counts from 0, so 2 should open on the third title.
        Intent intent = Galleries.launcherIntent(id).putExtra("index_position", 2);
        AppCompatActivity activity = Galleries.start(intent).get();
        assertEquals(2, Galleries.pager(activity).getCurrentItem());
        assertEquals(Galleries.array(id, "titles")[2], shownTitle(Galleries.currentPage(activity)));

        // An out-of-range -1 is expected to open on the first page instead.
        activity = Galleries.start(Galleries.launcherIntent(id).putExtra("index_position", -1)).get();
        assertEquals(Galleries.array(id, "titles")[0], shownTitle(Galleries.currentPage(activity)));
    }

    @Test
    public void pagingShowsTheNextPhoto() throws Exception {
        AppCompatActivity activity = Galleries.start(Galleries.launcherIntent(id)).get();
        Galleries.pager(activity).setCurrentItem(1);
        // Idling lets the pager finish the change and build the new neighbouring page before it is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Galleries.array(id, "titles")[1], shownTitle(Galleries.currentPage(activity)));
        assertEquals(Galleries.array(id, "captions")[1],
                ((TextView) Galleries.currentPage(activity).findViewById(R.id.caption)).getText().toString());
    }

    @Test
    public void captionsToggleReachesEveryPageAndOutlivesRecreation() throws Exception {
        ActivityController<AppCompatActivity> controller = Galleries.start(Galleries.launcherIntent(id));
        AppCompatActivity activity = controller.get();
        assertEquals(View.VISIBLE, captionVisibility(activity, 0));

        // Both the shown page and its live neighbour must hide at once.
        shadowOf(activity).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, captionVisibility(activity, 0));
        assertEquals(View.GONE, captionVisibility(activity, 1));
        // With the pager's default offscreen limit of one, page 2 is built only after this jump,
        // so its hidden state must be read as the page is made.
        Galleries.pager(activity).setCurrentItem(2, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, captionVisibility(activity, 2));

        // recreate destroys and rebuilds the screen and its pages, and the hidden state must come
        // back with them.
        activity = controller.recreate().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, captionVisibility(activity, 2));
        // Toggling again must show captions on the current page and on its kept neighbour.
        shadowOf(activity).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, captionVisibility(activity, 2));
        assertEquals(View.VISIBLE, captionVisibility(activity, 1));
    }

    @Test
    public void longPressMenuOffersWallpaperAndShare() throws Exception {
        AppCompatActivity activity = Galleries.start(Galleries.launcherIntent(id)).get();
        ContextMenuBuilder menu = Galleries.contextMenu(activity);
        assertEquals(activity.getString(R.string.photo_context_menu_title), menu.getHeaderTitle().toString());
        // Exactly two items, wallpaper first and share second, each in its own group.
        assertEquals(2, menu.size());
        MenuItem wallpaper = menu.getItem(0);
        MenuItem share = menu.getItem(1);
        assertEquals(1, wallpaper.getGroupId());
        assertEquals(activity.getString(R.string.photo_context_menu_wallpaper), wallpaper.getTitle().toString());
        assertEquals(3, share.getGroupId());
        assertEquals(activity.getString(R.string.photo_context_menu_share), share.getTitle().toString());
    }
}
