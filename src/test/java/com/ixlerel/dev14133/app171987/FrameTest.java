/*
 * Runs once for each gallery id from Galleries.parameters, each time starting that gallery's
 * launcher screen. One test checks the frame: the action bar is shown without Up, the window
 * background resolves to the photo colour, and the action bar does not overlay. The other checks
 * that the delayed ad load leaves exactly one placeholder banner, which is replaced only when the
 * screen class itself overrides onDelayedAdLoad.
 */
package com.ixlerel.dev14133.app171987;

import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.Collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class FrameTest {

    @Parameters(name = "{0}")
    public static Collection<Object[]> galleries() {
        return Galleries.parameters();
    }

    private final String id;

    public FrameTest(String id) {
        this.id = id;
    }

    @Test
    public void actionBarShowsNoUpOverThePinnedDetailTheme() throws Exception {
        AppCompatActivity activity = Galleries.start(Galleries.launcherIntent(id)).get();
        assertTrue(activity.getSupportActionBar().isShowing());
        assertFalse(ParentNavigationTest.showsUp(activity));

        TypedValue value = new TypedValue();
        // With resolveRefs set to true, resolveAttribute fills resourceId with the resource the
        // theme finally points at.
        activity.getTheme().resolveAttribute(android.R.attr.windowBackground, value, true);
        assertEquals(R.color.photo_background, value.resourceId);
        activity.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.windowActionBarOverlay, value, true);
        // For a boolean attribute, data is 0 when the value is false.
        assertEquals(0, value.data);
    }

    @Test
    public void delayedAdLoadLeavesOneBanner() throws Exception {
        ActivityController<AppCompatActivity> controller = Galleries.build(Galleries.launcherIntent(id))
                .create().start().postCreate(null).resume();
        AppCompatActivity activity = controller.get();
        LinearLayout ads = activity.findViewById(R.id.contentAdLayout);
        // The banner made between onCreate and onResume, kept so it can be compared after the
        // screen becomes visible.
        View first = ads.getChildAt(0);
        controller.visible();

        assertEquals(1, ads.getChildCount());
        assertEquals(activity.getString(R.string.ad_placeholder), ((TextView) ads.getChildAt(0)).getText().toString());
        boolean reloads = false;
        // getDeclaredMethods sees only the screen class itself, not AndromoActivity, so the base
        // class's empty method does not count.
        for (Method method : activity.getClass().getDeclaredMethods()) {
            reloads |= method.getName().equals("onDelayedAdLoad");
        }
        // With an override, the banner must be a new view; without one, it must be the same view.
        assertEquals(reloads, ads.getChildAt(0) != first);
    }
}
