/*
 * Checks the "set as wallpaper" flow of the Gallery180284 grid and the Gallery180284_Content
 * pager, reached from the context menu or the options menu. The photo's asset must be copied byte
 * for byte into Pictures/Orange Wallpaper, announced with a media-scan broadcast and offered as
 * ACTION_ATTACH_DATA inside a chooser. Further tests cover the storage permission request
 * (rationale dialog, request code 2, result handling) and the fallbacks when nothing can handle
 * the chooser: a direct WallpaperManager set with a toast, or the ACTION_SET_WALLPAPER picker. The
 * last test checks that the menu item is missing when setting a wallpaper is not allowed. Tests
 * that copy files grant WRITE_EXTERNAL_STORAGE before building the activity.
 */
package com.mivorio.dev672710.app714758;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * The permission needed for the copy into public Pictures. It is granted on the application
     * shadow before the activity exists.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void awaitLoads() throws InterruptedException {
        // Runs after every test, including failed ones.
        GalleryTest.idleUntilLoaded();
    }

    /**
     * The index is zero-based, as the tests show: index 0 shows photo1.jpg and index 1 shows
     * photo2.jpg.
     */
    static Gallery180284_Content openPager(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery180284_Content.class).putExtra("index_position", index);
        // setup() goes through resume, so the toolbar menu is already inflated when clickMenuItem
        // is called.
        return Robolectric.buildActivity(Gallery180284_Content.class, intent).setup().get();
    }

    /** Long-presses the view and picks the item of its context menu. */
    static void pickContextItem(android.view.View view, int item) {
        view.performLongClick();
        // Robolectric shows the context menu as a framework AlertDialog, hence the cast. The item
        // is a zero-based position in its list.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
    }

    /** The activity started the "set as" chooser for a MediaStore row of the photo's copy in Pictures. */
    private void assertChooserForCopy(Activity activity, String photo, String copy) throws Exception {
        // getNextStartedActivity removes the oldest unchecked start, so calling this helper twice
        // checks two successive starts in order.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The chooser must receive a MediaStore images row, not a file URI.
        assertTrue(attach.getData().toString().startsWith("content://media/external/images/media/"));
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Orange Wallpaper/" + copy);
        try (InputStream asset = app.getAssets().open("Gallery180284/gallery_714758_672710_180284/" + photo)) {
            // Byte equality with the asset shows the copy is the unchanged file.
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
        // Only the newest broadcast is checked. With no broadcasts the index would be -1 and get()
        // would throw.
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(file.getPath(), scan.getData().getPath());
    }

    @Test
    public void gridContextMenuOffersTheCopyToTheChooser() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        Gallery180284 gallery = Robolectric.setupActivity(Gallery180284.class);
        // Child 2 is the third laid-out cell, which shows photo3.jpg.
        pickContextItem(((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(2), 0);
        assertChooserForCopy(gallery, "photo3.jpg", "wallpaper.jpg");
    }

    @Test
    public void pagerOptionsMenuOffersANewCopyEachTime() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        Gallery180284_Content pager = openPager(1);
        shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
        assertChooserForCopy(pager, "photo2.jpg", "wallpaper.jpg");
        // A second request for the same photo makes wallpaper1.jpg instead of overwriting
        // wallpaper.jpg.
        shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
        assertChooserForCopy(pager, "photo2.jpg", "wallpaper1.jpg");
    }

    @Test
    public void pagerContextMenuOffersTheCopyToTheChooser() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        Gallery180284_Content pager = openPager(0);
        pickContextItem(pager.findViewById(R.id.photo), 0);
        assertChooserForCopy(pager, "photo1.jpg", "wallpaper.jpg");
    }

    @Test
    public void permissionIsAskedWithCodeTwoAfterTheRationale() throws Exception {
        Gallery180284_Content pager = openPager(0);
        // With the rationale flag set, the click shows an explanation dialog instead of requesting
        // the permission at once.
        shadowOf(pager.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
        android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button closes the dialog without any permission request.
        rationale.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the work posted by the click before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(pager).getLastRequestedPermission());

        shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(pager).getLastRequestedPermission().requestCode);
        // Robolectric records the permission request as a started activity; this also takes it off
        // the queue, so the check at 178 sees only later starts.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(pager).getNextStartedActivity().getAction());

        // An empty result array, as after a cancelled request, must start nothing, and so must a
        // denial. Only the granted result goes on to copy photo1.jpg.
        pager.onRequestPermissionsResult(2, new String[]{WRITE}, new int[0]);
        pager.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(pager).getNextStartedActivity());
        pager.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertChooserForCopy(pager, "photo1.jpg", "wallpaper.jpg");
    }

    @Test
    public void withoutAnAppForTheChooserTheWallpaperIsSetDirectly() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        // Makes startActivity throw when no activity resolves. Nothing handles the chooser here,
        // so the app has to use its fallback.
        shadowOf(app).checkActivities(true);
        Gallery180284_Content pager = openPager(0);
        // A wallpaper change before any set must not show a toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
        // The photo was handed to WallpaperManager as the system wallpaper.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // Two change broadcasts still give exactly one toast: only the first change after the set
        // is answered.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAnAppForTheChooserTheSystemPickerOpens() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        shadowOf(app).checkActivities(true);
        ComponentName picker = new ComponentName("com.example.picker", "com.example.picker.Picker");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        // Implicit starts only match activities whose filter has CATEGORY_DEFAULT, so without it
        // the picker would not resolve.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, filter);
        Gallery180284 gallery = Robolectric.setupActivity(Gallery180284.class);
        pickContextItem(((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(0), 0);
        // The chooser cannot launch, so the flow falls back to the registered picker.
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void noWallpaperItemWhereTheWallpaperIsBlocked() {
        // Makes isSetWallpaperAllowed return false.
        shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
        Gallery180284_Content pager = openPager(0);
        // The pager's action bar is an appcompat Toolbar found under the appcompat action_bar id.
        Menu menu = ((Toolbar) pager.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
        assertNotNull(menu.findItem(R.id.share));
        // Only the wallpaper item is removed; share stays.
        assertNull(menu.findItem(R.id.set_as_wallpaper));
    }
}
