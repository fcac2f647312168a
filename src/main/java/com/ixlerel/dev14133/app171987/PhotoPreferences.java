/*
 * Lazily creates and returns a single shared PhotoPreferences for the process.
 */
package com.ixlerel.dev14133.app171987;

import android.content.Context;

/** The gallery's photo settings, one for the app; the screens hand it to each page. */
public final class PhotoPreferences {

    private static PhotoPreferences instance;

    private PhotoPreferences() {
    }

    /**
     * Synchronized so that two first calls on different threads still make only one instance.
     */
    public static synchronized PhotoPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new PhotoPreferences();
        }
        return instance;
    }
}
