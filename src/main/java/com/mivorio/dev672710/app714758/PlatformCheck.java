/*
 * Two static helpers: one asks WallpaperManager, through the application object, whether setting
 * wallpaper is possible, and one builds a plain-text share chooser naming the app and its package.
 */
package com.mivorio.dev672710.app714758;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * What the platform allows, and the app's own share text.
 */
public final class PlatformCheck {
    private PlatformCheck() {
    }

    /** True where the WallpaperManager says wallpaper is unsupported or may not be set. */
    public static boolean isWallpaperBlocked() {
        // isSetWallpaperAllowed exists only from API 24 (N); below that the answer is not blocked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        // Uses the application instance, so this must run after MivorioApplication.onCreate.
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
    }

    /** A chooser of a text that carries the app's name and its store link. */
    public static Intent createShareIntent(Context context) {
        String appName = context.getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        intent.putExtra(Intent.EXTRA_TEXT, appName + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }
}
