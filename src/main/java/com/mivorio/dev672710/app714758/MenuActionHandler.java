/*
 * Links the options menu to the screen list of getActivityClasses(): getMenuIndex finds the
 * caller's position in that list by full class name, and handleOptionsItem resolves each name to
 * an id resource and starts the screen whose id matches the tapped item.
 */
package com.mivorio.dev672710.app714758;

import android.content.Intent;
import android.view.MenuItem;

/**
 * Maps the app's screens to their options menu items: an item's id has the screen's name in
 * R.array.activity_000_classes.
 */
public final class MenuActionHandler {
    private MenuActionHandler() {
    }

    /** The activity's index in its getActivityClasses(), or -1 when it is not listed. */
    public static int getMenuIndex(MivorioActivity activity) {
        String[] names = activity.getActivityClasses();
        for (int i = 0; i < names.length; i++) {
            // Names are relative, so the package is prefixed: the name Gallery180284 matches the
            // package name plus ".Gallery180284".
            if (activity.getClass().getName().equals(activity.getPackageName() + "." + names[i])) {
                return i;
            }
        }
        return -1;
    }

    /** Opens the screen of the item; false when the item is none of the screens. */
    public static boolean handleOptionsItem(MivorioActivity activity, MenuItem item) {
        String packageName = activity.getPackageName();
        for (String name : activity.getActivityClasses()) {
            int id = activity.getResources().getIdentifier(name, "id", packageName);
            // getIdentifier returns 0 for a name without an id resource; checking it keeps such
            // names from ever matching.
            if (id != 0 && id == item.getItemId()) {
                Navigator.start(activity, new Intent().setClassName(activity, packageName + "." + name));
                return true;
            }
        }
        return false;
    }
}
