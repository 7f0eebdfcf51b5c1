/*
 * Shows a swipeable viewer over photos bundled as assets, described by parallel string arrays of
 * file names, titles and captions. PhotoPagerAdapter builds one PhotoViewerFragment per entry and
 * keeps weak references to live pages by position, so a caption toggle can reach them without
 * creating new ones. From the options or context menu the current photo can be shared through a
 * content provider URI or set as wallpaper. The wallpaper route first asks for storage write
 * permission, then either streams the asset to WallpaperManager or copies it out and hands it to
 * an attach-data chooser. Caption visibility lives in captionsShown, survives recreation through
 * the saved state, and is pushed to pages as they scroll or are selected.
 */
package com.mivorio.dev672710.app714758;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery180284_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    int pendingIndex = -1;

    /** Whether to open the page given by the launching intent. */
    private boolean restorePosition = true;

    /**
     * Static, so one checker is shared by every instance of this activity; checkLicense passes it
     * the literal "none".
     */
    private static MivorioActivity.LicenseChecker licenseChecker = new MivorioActivity.LicenseChecker();

    @Override
    protected final boolean checkLicense() {
        return Gallery180284_Content.licenseChecker.check(this, "none");
    }

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    /**
     * Whether setting a photo as wallpaper is offered.
     */
    private boolean wallpaperSupported = !PlatformCheck.isWallpaperBlocked();

    /**
     * Gates both the programmatic Share action in the options menu and the Share entry in the
     * context menu; createShareIntent also returns null when it is false.
     */
    private boolean shareEnabled = true;
    /**
     * When false the captions item is removed from the options menu; captionsShown starts from
     * this value on a fresh launch.
     */
    private boolean captionsEnabled = true;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only listens while this activity
     * exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * True only between a direct WallpaperManager.setStream call by this activity and the
     * resulting change broadcast, so the success toast is not shown for wallpaper changes made
     * elsewhere.
     */
    private boolean wallpaperPending = false;
    private boolean captionsShown = captionsEnabled;

    /**
     * Obtained in onCreate and handed to every fragment getItem creates, so pages share one cache;
     * it is null until onCreate runs.
     */
    private ImageCache imageCache = null;
    
    PhotoViewPager pager;

    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The flag is cleared after one toast, so a second change broadcast without a new
            // setStream call stays silent.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Returns a chooser wrapping an ACTION_SEND intent, or null when sharing is off or the index
     * has no photo; callers must handle null.
     */
    private Intent createShareIntent(int index) {
        Intent shareIntent = null;
        if (shareEnabled) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");

            String imagePath = getPhotoPath(index);
            if (!"".equals(imagePath)) {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev672710.app714758.provider.FileAssetProvider/" + imagePath));
            } else {
                shareIntent = null;
            }
        }
        
        if (shareIntent != null) {
            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
        }

        return shareIntent;
    }
    
    /**
     * Maps a page index to its asset path, or "" when the index is outside the file array or the
     * entry is empty; every caller treats "" as no photo.
     */
    private String getPhotoPath(int index) {
        String filePath = "";
        String[] photoAssetNames = getResources().getStringArray(R.array.Gallery180284_photo_files);
        // Example: index 0 with entry "a.jpg" yields
        // "Gallery180284/gallery_714758_672710_180284/a.jpg"; index -1, an index equal to the
        // array length, or an empty entry yields "".
        if (index >= 0 && index < photoAssetNames.length && !"".equals(photoAssetNames[index])) {
            filePath = "Gallery180284/gallery_714758_672710_180284/" + photoAssetNames[index];
        }
        
        return filePath;
    }
    
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by pager position; entries are cleared, never removed, so a key can map to an
         * empty reference once its page is destroyed.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs;

        public PhotoPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
            fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
        }

        @Override
        public final int getCount() {
        	// Page count comes from the file array alone, so the title and caption arrays must
        	// have at least as many entries or getItem throws for the later indices.
        	return getResources().getStringArray(R.array.Gallery180284_photo_files).length;
        }

        @Override
        public final Fragment getItem(int index) {
        	// The index is not range-checked here; it relies on the pager asking only for
        	// positions below getCount.
        	Fragment frag = null;
        	Resources res = getResources();
        	if (res != null) {
                String[] photoAssetNames = res.getStringArray(R.array.Gallery180284_photo_files);
                String[] photoTitles =  res.getStringArray(R.array.Gallery180284_photo_titles);
                String[] photoCaptions =  res.getStringArray(R.array.Gallery180284_photo_captions);

                if (photoAssetNames != null && photoTitles != null && photoCaptions != null) {
                    frag = PhotoViewerFragment.newInstance(
                    			"Gallery180284/gallery_714758_672710_180284/" + photoAssetNames[index], 
                    			photoTitles[index], 
    							photoCaptions[index], 
    							captionsShown, 
    							imageCache);
                }
        	}

            return frag;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Clearing the reference after the superclass drops the fragment lets the caption loop
            // in onOptionsItemSelected skip pages that no longer exist.
            super.destroyItem(container, position, object);

            // Clean up our reference to the Fragment
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment already held for this position or creates one
            // through getItem; the cast assumes every page is a PhotoViewerFragment.
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment fragImpl = (PhotoViewerFragment) obj;

                WeakReference<Fragment> ref = fragmentRefs.get(position);
                // Replacing a stale reference keeps at most one live reference per position.
                if (ref != null) {
                    ref.clear();
                }

                // Add a reference for our fragment
                fragmentRefs.put(position, new WeakReference<Fragment>(fragImpl));
            }

            return obj;
        }
    }

    PhotoPagerAdapter pagerAdapter;

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public final void onPageScrollStateChanged(int scrollPosition) { }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Both the page at the left edge and the one entering from the right are updated, so a
        // page being revealed already shows the current caption state.
        updateFragment(position, captionsShown, false);
        updateFragment(position + 1, captionsShown, false);
    }

    @Override
    public final void onPageSelected(int position) {
        pager.pendingState = null;

        updateFragment(position, captionsShown, false);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery180284_activity_title);
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public final int getThemeResId() {
    	// Unpinned detail themes are swapped for their pinned counterparts; any other theme is
    	// returned unchanged.
    	int theme = super.getThemeResId();
    	if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
    		theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
    	} else if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
    		theme = R.style.DetailOverrides_PinnedNoImage;
    	}

        return theme;
    }

    /**
     * Set to 2 just before a permission request; onRequestPermissionsResult recognizes the literal
     * 2, so the two values must stay equal.
     */
    private int storageRequestCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initActivity();

        // Restore caption visibility state
        if (savedInstanceState != null) {
            // Defaults to true when the saved bundle lacks the key; onRestoreInstanceState reads
            // the same key again later.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsShown = captionsEnabled;
        }

        imageCache = ImageCache.getInstance(this);
        
		// Register for receiving wallpaper change intents
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; the receiver must stay registered for the
        // whole lifetime or the success toast never appears.
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = findViewById(R.id.pager);

        // DP to PX conversion
        pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));

        // The adapter must be set before setCurrentItem below, otherwise the requested position
        // has no pages to select.
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        // Open the page requested by the launching intent
        if (restorePosition) {
			Intent launchingIntent = getIntent();
			Bundle extras = launchingIntent.getExtras();
			// A missing extras bundle or missing key both give -1, which leaves the pager on its
			// first page; jumping without animation avoids a visible scroll on launch.
			int indexPosition = extras != null ? extras.getInt("index_position", -1) : -1;
			if (indexPosition != -1) {
				pager.setCurrentItem(indexPosition, false);
			}
        }

        // Ads are loaded into contentAdLayout once here and again whenever reloadAds is called.
        AdManager.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        // The receiver registered in onCreate is released here so it does not outlive the
        // activity.
        super.onDestroy();

        // Unregister our wallpaper changed receiver
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // Menu items are removed rather than hidden, so disabled features leave no entry in
            // the menu at all.
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperSupported) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        
        // Handle adding Share Intent
        // Share
    	if (shareEnabled) {
    	    // Share is added in code with id R.id.share, which routes its clicks to the share case
    	    // of onOptionsItemSelected.
    	    MenuItem shareItem  = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
    	}

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                setAsWallpaper();
                return true;

            case R.id.captions:
                // Flipping the shared flag first means later page scrolls and new fragments pick
                // up the new state too.
                captionsShown = !captionsShown;

                int currentItem = pager.getCurrentItem();
                // Only the visible page animates; the loop below updates the other live pages
                // without animation.
                updateFragment(currentItem, captionsShown, true);
                for (int i = 0; i < pagerAdapter.getCount(); ++i) {
                	Fragment fragment = null;
                	// Positions without a live fragment yield null and are skipped, so off-screen
                	// pages that do not exist are not created here.
                	WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                	if (ref != null) {
                		fragment = ref.get();
                	}
                	PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
                	if (i != currentItem && photoFragment != null) {
                		photoFragment.setCaptionsVisible(captionsShown, false);
                	}
                }
                return true;

            case R.id.share:
                shareCurrentIndex();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    private void shareCurrentIndex() {
        final Intent shareIntent = createShareIntent(pager.getCurrentItem());
        // Uses the pager's current page at the time of the tap.
        startActivity(shareIntent);
    }

    private void setAsWallpaper() {
        // The same code identifies the request whether it comes from the rationale dialog or the
        // direct request below.
        storageRequestCode = 2;
    	if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            	// Display rationale about why the application needs the write external storage
                String dialogMessage = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Both buttons share this listener, but only OK requests the permission;
                        // Cancel just closes the dialog.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery180284_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storageRequestCode);
                        }
                    }
                };
                AlertDialog.Builder alertDialogBuilder
                        = new AlertDialog.Builder(this)
                        .setMessage(dialogMessage)
                        .setPositiveButton(android.R.string.ok, clickListener)
                        .setNegativeButton(android.R.string.cancel, clickListener);
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            } else {
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, storageRequestCode);
            }
    	} else {
            // With permission already granted the wallpaper is applied at once for the visible
            // page.
            applyWallpaperAt(pager.getCurrentItem());
    	}
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case 2:
                // We only ever register once for a permission, so the success
                // result is at index 0 in whatever arrays were passed in
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The page is read again here, so it is the one visible when the user answers,
                    // which may differ from the one shown at request time.
                    applyWallpaperAt(pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperSupported) {
            // The group id, not the item id, tells the entries apart: group 1 is wallpaper and
            // group 3 is share, matching the switch in onContextItemSelected.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The current item, not the view that opened the menu, decides which photo the action
        // uses.
        final int index = pager.getCurrentItem();
        if (index != -1) {
            switch (item.getGroupId()) {
                case 1: // Set as Wallpaper
                    if (wallpaperSupported) {
                        setAsWallpaper();
                    }
                    return true;

                case 2:
                	return true;

                case 3: // Share
                    if (shareEnabled) {
                        final Intent shareIntent = createShareIntent(index);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;
            }
        }

        return super.onContextItemSelected(item);
    }

    private void applyWallpaperAt(int index) {
        if (wallpaperSupported) {
            // Below Gingerbread and without attach-data support, the asset bytes go straight to
            // WallpaperManager; otherwise the photo is copied to a file and offered to apps that
            // accept ACTION_ATTACH_DATA.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && (!WallpaperHelper.hasAttachDataSupport())) {
                String imagePath = getPhotoPath(index);
                if (!"".equals(imagePath)) {
                    try {
                        // Set before setStream so the change broadcast it causes finds the flag
                        // raised; reset on failure so an unrelated later change gets no success
                        // toast.
                        wallpaperPending = true;

                        InputStream imageStream = getResources().getAssets().open(imagePath);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            wallpaperManager.setStream(imageStream);
                        } finally {
                            imageStream.close();
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (wallpaperSupported) {
                    String imagePath = getPhotoPath(index);
                    if (!"".equals(imagePath)) {
                        Uri wallpaperUri = null;

                        if (wallpaperSupported) {
                            // createWallpaperUri copies the asset out and returns a file URI; its
                            // absolute path is what the MediaStore DATA column is matched against.
                            wallpaperUri = createWallpaperUri(index, wallpaperSupported);
                            File wallpaperFile = new File(wallpaperUri.getPath());
                            String wallpaperPath = wallpaperFile.getAbsolutePath();

                            String pathWhere = MediaStore.Images.Media.DATA + "=? ";
                            String[] pathArg = new String[]{wallpaperPath};
                            Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    new String[]{MediaStore.Images.Media._ID},
                                    pathWhere,
                                    pathArg,
                                    null);

                            // An existing media row is reused, e.g. id 42 gives the external
                            // images content URI ending in "/42", so repeated sets do not add
                            // duplicate rows.
                            if (cursor != null && cursor.moveToFirst()) {
                                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                                wallpaperUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                            }
                            else {
                                // If the copy failed the file was deleted, so exists() is false,
                                // wallpaperUri becomes null and the attach-data step is skipped.
                                if (wallpaperFile.exists()) {
                                    ContentValues values = new ContentValues();
                                    values.put(MediaStore.Images.Media.DATA, wallpaperPath);
                                    wallpaperUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                } else {
                                    wallpaperUri = null;
                                }
                            }
                            if (cursor != null) {
                                cursor.close();
                            }
                        }

                        if (wallpaperUri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(wallpaperUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The receiving app gets read and write access to the content URI
                            // through these grant flags.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // The chooser is started as a new task so the chosen app runs outside
                            // this activity's task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            
                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                // Reached when nothing can handle the chooser; the helper's
                                // fallback takes precedence over setting the wallpaper directly.
                                if (WallpaperHelper.canShowFallback()) {
                                    WallpaperHelper.showFallback(this);
                                } else {
                                    // No activity takes the image, so set it as wallpaper directly
                                    try {
                                        if (!"".equals(imagePath)) {
                                            try {
                                                // Same direct path as the older-platform branch,
                                                // with the same pending flag handling so the success
                                                // toast fires once.
                                                wallpaperPending = true;

                                                InputStream imageStream = getResources().getAssets().open(imagePath);
                                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                                try {
                                                    wallpaperManager.setStream(imageStream);
                                                } finally {
                                                    imageStream.close();
                                                }
                                            } catch (IOException ioe) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException npe) {
                                        // Give up quietly
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the asset at index into a Pictures subfolder under a unique name, asks the media
     * scanner to index it, and returns its file URI, or null when the index has no photo.
     */
    private Uri createWallpaperUri(int index, boolean useWallpaperName) {
        Uri wallpaperUri = null;
        Uri assetUri = null;
        
        File wallpaperFile = null;
        String imagePath = getPhotoPath(index);
        if (!"".equals(imagePath)) {
            assetUri = Uri.parse(imagePath);
            if (assetUri != null) {
                String assetName = assetUri.getLastPathSegment();
                // The asset name must contain a dot: lastIndexOf returns -1 otherwise, and
                // substring(-1) throws. Example: "photo1.png" gives ".png", and with
                // useWallpaperName the target becomes "wallpaper.png".
                String wallpaperExtension = assetName.substring(assetName.lastIndexOf("."));
                String wallpaperName = assetName;
                if (useWallpaperName) {
                    if (assetName != null && (!"".equals(assetName))) {
                        wallpaperExtension = assetName.substring(assetName.lastIndexOf("."));
                        // With useWallpaperName the file is named "wallpaper" plus the asset's
                        // extension, so "photo1.png" becomes "wallpaper.png" before uniqueness is
                        // applied.
                        wallpaperName = "wallpaper";
                    } else {
                        wallpaperName = "wallpaper";
                        wallpaperExtension = ".jpg";
                    }
                } else if (assetName == null || "".equals(assetName)) {
                    wallpaperName = "image";
                    wallpaperExtension = ".jpg";
                }

                String externalDir = null;
                File externalDirFile = null;
                // Newer platforms use the public Pictures directory API; older ones build the same
                // path from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    externalDirFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Orange Wallpaper");
                } else {
                    externalDirFile = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Orange Wallpaper");
                }

                // The folder is created on first use, including any missing parent folders.
                if (!externalDirFile.exists()) {
                    externalDirFile.mkdirs();
                }
                
                externalDir = externalDirFile.getAbsolutePath();
                if (externalDir != null) {
                    // A unique name keeps earlier copies from being overwritten.
                    String wallpaperPath = uniqueFilePath(externalDir, wallpaperName, wallpaperExtension);
                    if (wallpaperPath != null) {      
                        wallpaperUri = Uri.parse(wallpaperPath);
                        if (wallpaperUri != null) {
                            wallpaperFile = new File(wallpaperUri.getPath());
                        }
                    }   
                }
                
                if (wallpaperFile != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the package; a
                        // compressed asset throws here, and a failed copy is deleted and reported.
                        AssetFileDescriptor fd = getResources().getAssets().openFd(imagePath);
                        copyStream(fd, wallpaperFile);
                        // Indicate to the media scanner that it needs to pick up the new wallpaper
                        // so it's visible to the application
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, wallpaperUri);
                        sendBroadcast(mediaScanIntent);
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                        // The partial file is removed so the exists() check in applyWallpaperAt
                        // treats the copy as absent.
                        wallpaperFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        
        // On a copy failure the URI is still returned; the caller detects the failure because the
        // file no longer exists.
        return wallpaperUri;
    }

    private void updateFragment(int position, boolean showCaptions, boolean forceAnimation) {
        // Out-of-range positions are ignored, e.g. position + 1 on the last page during a scroll.
        if (position >= 0 && position < pagerAdapter.getCount()) {
        	// Unlike the weak-reference lookup, this asks the adapter for the page and may create
        	// its fragment if none is held.
        	PhotoViewerFragment photoFragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
        	if (photoFragment != null) {
        		photoFragment.setCaptionsVisible(showCaptions, forceAnimation);
        	}
        }
    }

    private static String uniqueFilePath(String targetDir, String baseName, String extension) {
        String fileName = baseName + extension;
        File targetFile = new File(targetDir, fileName); 
        int count = 0;
        while (targetFile.exists()) {
            // Example: if "wallpaper.png" and "wallpaper1.png" exist, the loop stops at
            // "wallpaper2.png".
            fileName = baseName + ++count + extension;
            targetFile = new File(targetDir, fileName); 
        }

        return "file://" + targetDir + File.separator + fileName;
    }
    
    private static void copyStream(AssetFileDescriptor fd, File targetFile) throws IOException {
        InputStream reader = null;
        OutputStream writer = null;
        
        try {
            // Bytes are moved in 8 KiB chunks until read returns -1 at end of stream.
            final byte[] buffer = new byte[8192];

            reader = new BufferedInputStream(fd.createInputStream());
            writer = new BufferedOutputStream(new FileOutputStream(targetFile));
            int count;

            while ((count = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, count);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            // The error is logged and rethrown so the caller can delete the partial file and
            // report the failure.
            throw(e);
        }
        finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (writer != null) {
                    writer.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                throw(e);
            }
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle state) {
        // Only captionsShown is saved; the current page is not stored here.
        super.onSaveInstanceState(state);

        // Initialize items to retain
        if (state != null) {
            // Caption State
            state.putBoolean("CaptionState", captionsShown);
        }
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle state) {
        if (state != null) {
            // Caption State
            captionsShown = state.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(state);
    }

    @Override
    protected void onStart() {
    	super.onStart();
    }

    @Override
    protected void onStop() {
    	super.onStop();
    }

    @Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void reloadAds() {
        super.reloadAds();
        // The base class reloads first, then the ad in contentAdLayout is requested again.
        AdManager.loadAd(this, findViewById(R.id.contentAdLayout));
    }
}
