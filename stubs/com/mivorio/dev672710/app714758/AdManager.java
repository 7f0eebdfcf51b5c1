/*
 * Stand-in for the ad service, which is not part of this app: it reaches no ad network and shows
 * one plain placeholder where an ad would go.
 */
package com.mivorio.dev672710.app714758;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class AdManager {
    /** The live screens that show an ad; refresh() asks them to reload it. */
    private static final Set<MivorioActivity> screens = Collections.newSetFromMap(new WeakHashMap<MivorioActivity, Boolean>());

    private AdManager() {
    }

    public static void addBannerAd(MivorioActivity activity, LinearLayout layout) {
        loadAd(activity, layout);
    }

    /** Puts one placeholder ad into the layout, replacing the one there. */
    public static void loadAd(MivorioActivity activity, LinearLayout layout) {
        if (layout == null) {
            return;
        }
        screens.add(activity);
        TextView placeholder = new TextView(activity);
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.BLACK);
        placeholder.setBackgroundColor(Color.LTGRAY);
        layout.removeAllViews();
        layout.addView(placeholder, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (50 * activity.getResources().getDisplayMetrics().density)));
    }

    public static void refresh() {
        for (MivorioActivity screen : new ArrayList<>(screens)) {
            if (!screen.isFinishing()) {
                screen.reloadAds();
            }
        }
    }
}
