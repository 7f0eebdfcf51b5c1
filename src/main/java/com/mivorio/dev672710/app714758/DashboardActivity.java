/*
 * Base activity for dashboard screens. In onCreate, top-level screens hide the action bar's up
 * arrow, and other screens work out their position in the getActivityClasses list. A banner ad is
 * added when shouldShowAds allows it, and AdManager is then refreshed. The options menu adds a
 * share item, shown at all times, after the inflated dashboard menu. Selecting share starts a
 * share intent; any other item goes first to MenuActionHandler and then to the base class.
 */
package com.mivorio.dev672710.app714758;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    /**
     * -1 means the position is unresolved or the class name was not found; onCreate only searches
     * while it is -1.
     */
    int currentIndex = -1;
    private ImageView headerImage;

    protected abstract boolean isTopLevel();

    protected abstract boolean shouldShowAds();

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (isTopLevel()) {
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(false);
            }
        } else if (this.currentIndex == -1) {
            // Find this activity's position among the known activity names
            String[] activityNames = getActivityClasses();
            // Entries are names relative to the package: for class com.x.Foo in package com.x, the
            // prefix "com.x." plus entry "Foo" gives a match.
            String name = getClass().getName();
            String prefix = getPackageName() + ".";
            int length = activityNames.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    // No entry matched, so the index is left at -1.
                    i = -1;
                    break;
                } else if (name.equals(prefix + activityNames[i])) {
                    break;
                } else {
                    i++;
                }
            }
            this.currentIndex = i;
        }
        if (shouldShowAds()) {
            AdManager.addBannerAd(this, findViewById(R.id.contentAdLayout));
        }
        // Refresh runs whether or not a banner was added above.
        AdManager.refresh();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Clearing both drawables means the view no longer holds the images after the activity is
        // destroyed.
        if (this.headerImage != null) {
            this.headerImage.setImageDrawable(null);
            this.headerImage.setBackgroundDrawable(null);
            this.headerImage = null;
        }
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    protected void onPause() {
        super.onPause();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void onResume() {
        super.onResume();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            // With no inflater, the menu ends up holding only the share item.
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // The share item is added after the inflated menu items, always shown in the action bar.
        MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareItem.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.share:
                startActivity(PlatformCheck.createShareIntent(this));
                return true;
            default:
                // Items that MenuActionHandler does not claim fall through to the base class.
                if (MenuActionHandler.handleOptionsItem(this, menuItem)) {
                    return true;
                }
                return super.onOptionsItemSelected(menuItem);
        }
    }
}
