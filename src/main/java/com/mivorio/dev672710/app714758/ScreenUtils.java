/*
 * Reads the current configuration and display metrics of the given Context; the orientation
 * follows rotation, the shorter side does not.
 */
package com.mivorio.dev672710.app714758;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Display facts for choosing grid columns.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** In landscape the grid picks its column count from the width. */
    public static boolean shouldAdaptColumns(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The display's shorter side in pixels. */
    public static int getReferenceWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A 1080 by 1920 display gives 1080 in either orientation.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
