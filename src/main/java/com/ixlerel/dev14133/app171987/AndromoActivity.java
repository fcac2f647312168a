/*
 * Gives each gallery screen a fixed setup order. onCreate applies the detail theme overlay, builds
 * the layout through setContentView, then shows or hides the action bar and turns on the Up arrow
 * when isParentReachable says a parent exists. onPostCreate posts onDelayedAdLoad to the window's
 * decor view, so ads load again after the first layout. Subclasses supply the layout and the
 * abstract flags, while ParentNavigation checks the class names from getParentClassNamesArray
 * against the app's declared activities.
 */
package com.ixlerel.dev14133.app171987;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: it sets the screen's content view, its action bar with title and Up
 * arrow, the detail theme overlay, and loads ads again once the screen is laid out.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Finds whether a parent screen of a screen is part of this app, so that Up can lead to it.
     */
    public static class ParentNavigation {

        /**
         * True when a class that the screen's getParentClassNamesArray() names is an activity of
         * this app. The screens pass their navigation style ("material"); Up is the same arrow in
         * every style, so only the parents decide.
         */
        public boolean isReachable(AndromoActivity activity, String navigationStyle) {
            for (String className : activity.getParentClassNamesArray()) {
                try {
                    // getActivityInfo throws NameNotFoundException when no activity of that class
                    // is declared for this package, so only declared screens count.
                    activity.getPackageManager().getActivityInfo(new ComponentName(activity, className), 0);
                    // The first declared parent is enough; later names are not checked.
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    // not a screen of this app
                }
            }
            // Also reached for an empty array.
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The overlay is applied with force set to true before super.onCreate, so its attributes
        // replace the base theme's before the window and views read them.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        // getSupportActionBar is null when the theme has no action bar, and then neither branch
        // runs.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (isToolbarEnabled()) {
                actionBar.show();
                actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
            } else {
                actionBar.hide();
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Posting to the decor view delays the call until the view is attached and the main thread
        // has finished its current work, so the ad layout exists and is sized.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                onDelayedAdLoad();
            }
        });
    }

    /**
     * Called once the screen's first layout has run (posted from onPostCreate), so that ads load
     * into a layout that is on screen and sized. Screens load their ad placements again here.
     */
    public void onDelayedAdLoad() {
    }

    /** Sets the screen's layout; called from onCreate before the action bar is set up. */
    protected abstract void setContentView();

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    /** The app is configured for unpinned detail screens without a background image. */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected abstract boolean isDetailActivity();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();
}
