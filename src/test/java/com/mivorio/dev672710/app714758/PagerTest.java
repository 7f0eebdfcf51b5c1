/*
 * Checks the photo pager screen: opening at an index shows that page's title, caption and loaded
 * photo under the pinned detail theme, the captions menu item hides captions on every live page
 * and the state survives recreation, and the photo's context menu shares the current photo. Pages
 * are reached through the adapter's weak fragment references.
 */
package com.mivorio.dev672710.app714758;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PagerTest {
    /**
     * Waits for loads the test left running, as GalleryTest does.
     */
    @After
    public void awaitLoads() throws InterruptedException {
        GalleryTest.idleUntilLoaded();
    }

    /** The view of the live page at index. */
    private static View page(Gallery180284_Content screen, int index) {
        // The weak reference is non-null only while the pager still keeps that page's fragment.
        return screen.pagerAdapter.fragmentRefs.get(index).get().getView();
    }

    @Test
    public void opensAtTheRequestedPhoto() throws Exception {
        Gallery180284_Content screen = WallpaperTest.openPager(2);
        assertEquals(2, screen.pager.getCurrentItem());
        assertEquals("Blue", ((TextView) page(screen, 2).findViewById(R.id.title)).getText().toString());
        assertEquals("A plain blue placeholder photo.", ((TextView) page(screen, 2).findViewById(R.id.caption)).getText().toString());
        GalleryTest.idleUntilLoaded();
        assertNotNull(((ImageView) page(screen, 2).findViewById(R.id.photo)).getDrawable());
        // The pager screen's theme is the pinned detail style, not the base class's unpinned one.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, screen.getThemeResId());
    }

    @Test
    public void captionsToggleOnLivePagesAndSurviveRecreation() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery180284_Content.class);
        ActivityController<Gallery180284_Content> controller = Robolectric.buildActivity(Gallery180284_Content.class, intent).setup();
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        // The pager also keeps the neighbouring page 1 alive, so one toggle must reach both pages.
        assertEquals(View.GONE, page(controller.get(), 0).findViewById(R.id.captions).getVisibility());
        assertEquals(View.GONE, page(controller.get(), 1).findViewById(R.id.captions).getVisibility());

        // recreate builds a new activity and new fragments; the hidden state must carry over.
        controller.recreate();
        assertEquals(View.GONE, page(controller.get(), 0).findViewById(R.id.captions).getVisibility());
        // A second toggle after recreation shows the captions again.
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, page(controller.get(), 0).findViewById(R.id.captions).getVisibility());
    }

    @Test
    public void contextMenuSharesTheCurrentPhoto() {
        Gallery180284_Content screen = WallpaperTest.openPager(1);
        // Item 1 of the context menu is share, as in the grid.
        WallpaperTest.pickContextItem(page(screen, 1).findViewById(R.id.photo), 1);
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse(GalleryTest.PHOTOS + "photo2.jpg"), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
