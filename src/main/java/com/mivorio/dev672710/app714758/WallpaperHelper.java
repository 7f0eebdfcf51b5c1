/*
 * Asks the package manager, through the application object, whether any activity resolves the
 * attach-data or set-wallpaper intents, and starts the system wallpaper picker on request.
 */
package com.mivorio.dev672710.app714758;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Which installed apps can set a wallpaper from this app's photos.
 */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /** Whether an installed app takes ACTION_ATTACH_DATA for images. */
    public static boolean hasAttachDataSupport() {
        return canHandle(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /** Whether an installed app takes ACTION_SET_WALLPAPER. */
    public static boolean canShowFallback() {
        return canHandle(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /** Opens the system's wallpaper picker. */
    public static void showFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean canHandle(Intent intent) {
        // MATCH_DEFAULT_ONLY keeps only activities that accept the DEFAULT category, the ones an
        // implicit startActivity can reach.
        return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
