/*
 * Answers from the build's manufacturer whether setting the wallpaper is left out on this device.
 */
package com.ixlerel.dev14133.app171987;

import android.os.Build;

/** What this device lets the app do, read from android.os.Build. */
public final class DeviceCapabilities {

    private DeviceCapabilities() {
    }

    /** Amazon's Fire devices keep the home screen wallpaper to their own launcher. */
    public static boolean isWallpaperUnsupported() {
        // The comparison ignores case, so any capitalisation of the manufacturer matches.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
