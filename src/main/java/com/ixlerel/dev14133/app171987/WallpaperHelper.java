/*
 * Version checks that choose how a wallpaper is set, plus a launcher for the system picker.
 */
package com.ixlerel.dev14133.app171987;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/** How this device's wallpaper can be set, read from android.os.Build. */
public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    /** Before Eclair there is no WallpaperManager to stream a photo into, so a chooser is used. */
    public static boolean prefersChooser() {
        // ECLAIR is API level 5; for example, SDK_INT 4 gives true here and false from
        // hasFallback.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }

    /** From KitKat on, the system's wallpaper picker takes ACTION_SET_WALLPAPER. */
    public static boolean hasFallback() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** Opens the system's wallpaper picker, where the copy saved in Pictures can be chosen. */
    public static void runFallback(Activity activity) {
        // startActivity throws ActivityNotFoundException if nothing on the device handles
        // ACTION_SET_WALLPAPER.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
