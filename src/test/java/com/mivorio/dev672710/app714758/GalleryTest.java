/*
 * Drives the gallery screen under Robolectric: three thumbnails load off the main thread as
 * ARGB_8888, the Up arrow leads to MainActivity, a tap starts the pager at the tapped index, and a
 * long press opens a dialog menu whose share item sends the photo's provider URI. Tests wait for
 * loads with idleUntilLoaded, which polls the AsyncTask pool and the main looper.
 */
package com.mivorio.dev672710.app714758;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Content URI prefix of the gallery's photos in the asset provider; the other test classes
     * build their URIs from it.
     */
    static final String PHOTOS = "content://com.mivorio.dev672710.app714758.provider.FileAssetProvider/Gallery180284/gallery_714758_672710_180284/";

    /**
     * Idles the main looper until the images that the screens load off the main thread are shown.
     * Run after each test too: a load that a test leaves behind would hold Glide's job for that
     * image in later tests.
     */
    @After
    public void awaitLoads() throws InterruptedException {
        idleUntilLoaded();
    }

    static void idleUntilLoaded() throws InterruptedException {
        // The cast gives access to getActiveCount, the count of pool threads still decoding.
        ThreadPoolExecutor executor = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Stops once no pool thread is busy and the main looper is idle, or after 1000 rounds of
        // 10 ms, about ten seconds, so a stuck load cannot hang the run.
        for (int i = 0; i < 1000 && (executor.getActiveCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle()); i++) {
            // Running the main looper delivers onPostExecute, which caches each bitmap and sets it
            // on its view.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void gridShowsEveryThumbnail() throws Exception {
        Gallery180284 gallery = Robolectric.setupActivity(Gallery180284.class);
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
        // Three children means every photo has a bound item.
        assertEquals(3, grid.getChildCount());
        idleUntilLoaded();
        for (int i = 0; i < 3; i++) {
            assertNotNull(((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable());
        }
        // Up: the arrow is shown, and leads to the manifest's parent, the dashboard
        assertTrue((gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityIntent(gallery).getComponent().getClassName());
    }

    @Test
    public void photosAreDecodedAsArgb8888() throws Exception {
        Gallery180284 gallery = Robolectric.setupActivity(Gallery180284.class);
        idleUntilLoaded();
        // findViewById returns the first thumbnail in the layout.
        ImageView thumbnail = (ImageView) gallery.findViewById(R.id.thumbnail);
        assertEquals(Bitmap.Config.ARGB_8888, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getConfig());
    }

    @Test
    public void tapOpensThePagerAtThatPhoto() {
        Gallery180284 gallery = Robolectric.setupActivity(Gallery180284.class);
        ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(1).performClick();
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery180284_Content.class.getName(), intent.getComponent().getClassName());
        // index_position carries the tapped position, 1 for the second child; -1 would mean the
        // extra is missing.
        assertEquals(1, intent.getIntExtra("index_position", -1));
    }

    @Test
    public void contextMenuSharesThePhotoThroughTheProvider() {
        Gallery180284 gallery = Robolectric.setupActivity(Gallery180284.class);
        ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(2).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Photo", shadowOf(menu).getTitle().toString());
        // Item 0 is the wallpaper entry, so item 1, clicked below, is the share entry.
        assertEquals("Set as wallpaper", menu.getListView().getAdapter().getItem(0).toString());
        shadowOf(menu).clickOnItem(1);
        Intent share = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        // The shared stream is the provider URI of the third photo, the child at position 2.
        assertEquals(Uri.parse(PHOTOS + "photo3.jpg"), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
