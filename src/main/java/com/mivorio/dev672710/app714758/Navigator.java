/*
 * Funnels in-app screen launches through one static call that hands the intent to the given
 * activity.
 */
package com.mivorio.dev672710.app714758;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the app's screens.
 */
public final class Navigator {
    private Navigator() {
    }

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
