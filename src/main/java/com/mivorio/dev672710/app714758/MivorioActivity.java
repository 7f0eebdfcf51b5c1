/*
 * Gives every screen the same start: onCreate sets the theme before super.onCreate, then runs the
 * licence check and finishes on failure, while subclasses call initActivity themselves to set
 * layout, title and the Up arrow from their abstract hooks. getActivityClasses supplies the screen
 * list that the dashboard and the menu handler read.
 */
package com.mivorio.dev672710.app714758;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of every screen: theme, licence check, layout, title and Up arrow.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /** Answers whether this screen may open; a screen that fails closes itself. */
    protected abstract boolean checkLicense();

    protected abstract String getActivityTitle();

    protected abstract String getActivityType();

    protected abstract void setContentLayout();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be in place before super.onCreate, which builds the window from it.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        // finish() returns normally, so a subclass's onCreate keeps running after a failed check.
        if (!checkLicense()) {
            finish();
        }
    }

    /** Sets the layout, the title and, below the top level, the Up arrow. */
    protected void initActivity() {
        setContentLayout();
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        // The action bar can be absent under some themes; home screens get no Up arrow.
        if (actionBar != null && !isHomeActivity()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /** Public: the Android classes that this app is compiled against have a public method of this name. */
    public int getThemeResId() {
        return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isHomeActivity() {
        return false;
    }

    /** The names, relative to the package, of the app's screens. */
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /** Called by AdManager.refresh() on the screens that show ads. */
    public void reloadAds() {
    }

    /**
     * Checks the licence key of a screen. "none" means that no licence is configured and the
     * screen opens; any other key would need the licence service, which is not part of this app,
     * so it is refused.
     */
    public static class LicenseChecker {
        public boolean check(Activity activity, String key) {
            return "none".equals(key);
        }
    }
}
