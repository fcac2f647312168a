/*
 * Checks the Up arrow using a test subclass of the first gallery that reads its parent class names
 * from an intent extra. This lets the test offer names that are, and are not, declared screens.
 */
package com.ixlerel.dev14133.app171987;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ParentNavigationTest {

    /** A gallery whose parents are given by the intent instead of by activity_000_classes. */
    public static class WithParents extends Photogallery_1581689460_414289f2f5_Content {
        @Override
        public String[] getParentClassNamesArray() {
            return getIntent().getStringArrayExtra("parents");
        }
    }

    static boolean showsUp(AppCompatActivity activity) {
        // Up is on when DISPLAY_HOME_AS_UP is set in the action bar's display options.
        return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    private static boolean showsUpWithParents(String... parents) {
        Intent intent = Galleries.launcherIntent(Galleries.IDS[0]).putExtra("parents", parents);
        return showsUp(Robolectric.buildActivity(WithParents.class, intent).setup().get());
    }

    @Test
    public void upShowsOnlyForAParentScreenOfThisApp() {
        String missing = "com.ixlerel.dev14133.app171987.Missing";
        assertFalse(showsUpWithParents(missing));
        // A missing name listed first does not stop the search, so the declared screen after it
        // still turns Up on.
        assertTrue(showsUpWithParents(missing, Photogallery_1581689906_da27190df8_Content.class.getName()));
    }
}
