/*
 * Launches the app through the manifest's launcher intent and checks the dashboard: no Up arrow, a
 * Gallery entry and menu item that both start the gallery, a share chooser ending in the package
 * id, a landscape grid wider than two columns that keeps its count when reattached, the menu
 * handler's index lookup, and that a screen under a key other than "none" finishes at once.
 */
package com.mivorio.dev672710.app714758;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /** Starts the app from the launcher intent of its manifest. */
    static DashboardActivity launch() throws Exception {
        // Resolving the class from the manifest ties the test to whichever activity the launcher
        // intent names.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.mivorio.dev672710.app714758");
        // setup() runs create through resume and makes the activity visible, so the menu and grid
        // exist before the tests read them.
        return (DashboardActivity) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(DashboardActivity.class), intent).setup().get();
    }

    @Test
    public void launcherShowsTheGalleryEntryThatOpensTheGallery() throws Exception {
        DashboardActivity dashboard = launch();
        // A zero masked bit means initActivity left the Up arrow off for the launcher screen.
        assertEquals(0, dashboard.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        RecyclerView grid = (RecyclerView) dashboard.findViewById(R.id.recycler);
        // The first child is the first name in the screen list, labelled from the manifest.
        TextView entry = (TextView) grid.getChildAt(0);
        assertEquals("Gallery", entry.getText().toString());
        entry.performClick();
        // The next started activity is the intent the click handed to startActivity.
        assertEquals(Gallery180284.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeGridTakesMoreThanTwoColumnsAndKeepsThemOnReattach() throws Exception {
        RecyclerView grid = (RecyclerView) launch().findViewById(R.id.recycler);
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        int columns = layout.getSpanCount();
        // In landscape the grid manager uses more than the two columns it was built with.
        assertTrue(columns > 2);
        ViewGroup parent = (ViewGroup) grid.getParent();
        // Removing and re-adding the grid detaches and reattaches it, which must not reset the
        // column count.
        parent.removeView(grid);
        parent.addView(grid, 0);
        assertEquals(columns, layout.getSpanCount());
    }

    @Test
    public void optionsMenuSharesTheAppAndOpensTheGallery() throws Exception {
        DashboardActivity dashboard = launch();
        // The options menu lives on the toolbar that serves as the action bar.
        Menu menu = ((Toolbar) dashboard.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
        assertNotNull(menu.findItem(R.id.Gallery180284));
        assertNotNull(menu.findItem(R.id.share));
        assertTrue(shadowOf(dashboard).clickMenuItem(R.id.share));
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        // The chooser carries the actual share intent as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.mivorio.dev672710.app714758"));

        assertTrue(shadowOf(dashboard).clickMenuItem(R.id.Gallery180284));
        assertEquals(Gallery180284.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuActionHandlerKnowsOnlyTheAppsScreens() throws Exception {
        DashboardActivity dashboard = launch();
        // The dashboard's class is not in the screen list, so its index is -1; the gallery is
        // first, so 0.
        assertEquals(-1, MenuActionHandler.getMenuIndex(dashboard));
        assertEquals(0, MenuActionHandler.getMenuIndex(Robolectric.buildActivity(Gallery180284.class).create().get()));
        // The Up item's id matches no screen name, so nothing starts.
        assertFalse(MenuActionHandler.handleOptionsItem(dashboard, new RoboMenuItem(android.R.id.home)));
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    /** A screen under a licence key other than "none". */
    public static class UnlicensedScreen extends MivorioRecyclerActivity {
        @Override
        protected boolean checkLicense() {
            return new MivorioActivity.LicenseChecker().check(this, "a-key");
        }
    }

    @Test
    public void onlyTheAppsOwnKeyOpensAScreen() throws Exception {
        assertFalse(launch().isFinishing());
        // The refused check finishes the screen inside onCreate, yet setup still completes.
        assertTrue(Robolectric.buildActivity(UnlicensedScreen.class).setup().get().isFinishing());
    }
}
