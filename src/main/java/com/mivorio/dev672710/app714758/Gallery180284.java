/*
 * Shows a scrollable grid of photo thumbnails read from bundled assets and lets the user open,
 * share or set a photo as wallpaper. onCreate sizes square cells from the display, builds the grid
 * and hands PhotoAdapter this activity as its click listener. A tap reaches onItemClick, which
 * starts the content activity with the tapped position. A long press builds a context menu whose
 * group id names the action and whose item id carries the position, and onContextItemSelected
 * dispatches on those two ids. Setting a wallpaper may first ask for storage permission, keeping
 * the position in pendingItemId until the answer arrives, and a registered receiver turns the
 * wallpaperPending flag into a success toast.
 */
package com.mivorio.dev672710.app714758;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements PhotoClickListener so the adapter's view holders can report taps back here; the
 * layout, title and type hooks near the end supply the base activity's abstract parts.
 */
public class Gallery180284 extends MivorioActivity implements PhotoClickListener {

    /**
     * Minus one marks the id as unset; onCreate fills it from the menu index only in that case.
     */
    int galleryId = -1;
    /**
     * Request code sent with the permission request; onRequestPermissionsResult matches case 2,
     * the value the wallpaper action sets.
     */
    int permissionRequestCode;
    PhotoAdapter adapter;
    
    // RecyclerView related fields
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    
    /**
     * Adapter position waiting on the storage permission result; it is written before the check so
     * both the direct path and the later callback use the same photo.
     */
    private int pendingItemId;
    private int savedIndex = -1;
    
    /**
     * True from just before a wallpaper stream is written until the change broadcast arrives or
     * the write fails.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired,
     * because unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    
    // Some variables we'll need to calculate layouts for the grid.
    private int columnWidth = 0;
    /**
     * Both are derived in onCreate from the display size; columnWidth becomes the square thumbnail
     * edge handed to the adapter.
     */
    private int spanCount = 0;

    // Constants to represent grid/list layout
    private static final int TYPE_LIST = 0;
    private static final int TYPE_GRID = 1;
    
    // Which layout to use.
    private int layoutType = TYPE_GRID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Listens for the system broadcast sent after the wallpaper changes, which is how a
		// streamed wallpaper is confirmed.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		if (galleryId == -1) galleryId = MenuActionHandler.getMenuIndex(this);
		initActivity();
		
		recyclerView = findViewById(R.id.recycler);
		// If the layout has no recycler view, the whole grid setup is skipped but the ad still
		// loads.
		if (recyclerView != null) {
			//To use RecyclerView, you need to specify an adapter and a layout manager
			
	        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
	        Display display = wm.getDefaultDisplay();
	        
	        // The cell edge starts at a third of the shorter side; spanCount is then rounded up so
	        // the cells cover the full width, and columnWidth is recomputed to fill it exactly.
	        // For a 1000x700 display: min(333, 233) = 233, 1000 / 233 = 4, and 4 < 4.29, so
	        // spanCount becomes 5 and columnWidth = 1000 / 5 = 200. For 1080x1920 the first guess
	        // of 360 divides evenly, giving 3 columns.
	        columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
	        spanCount = display.getWidth() / columnWidth;
	        
	        if (spanCount < ((double)(display.getWidth())) / columnWidth) spanCount++;
	        columnWidth = display.getWidth() / spanCount;
			
			// Tells the recycler that adapter changes never alter its own size.
			recyclerView.setHasFixedSize(true);
			// layoutType is fixed at TYPE_GRID, so the grid manager with spanCount columns is
			// used; the other branches give a single-column list.
			switch (layoutType) {
			case TYPE_LIST:
				layoutManager = new LinearLayoutManager(this);
				break;
			case TYPE_GRID:
				layoutManager = new GridLayoutManager(this, spanCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);				
			}
			
			recyclerView.setLayoutManager(layoutManager);
	        // The computed column width becomes each thumbnail's square size.
	        adapter = new PhotoAdapter(this, columnWidth, this);
	        
	        if (layoutType == TYPE_GRID) {    
	            // Spacing is added only in grid mode.
	            recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
	        }
	        
	        recyclerView.setAdapter(adapter);
		}
		
		// Runs whether or not the grid was built; reloadAds repeats it into the same container.
		AdManager.loadAd(this, findViewById(R.id.contentAdLayout));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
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
		AdManager.loadAd(this, findViewById(R.id.contentAdLayout));
	}
	
	@Override
	public final void onItemClick(int index) {
		// Looks up the content activity by name; if the class cannot be loaded the exception is
		// swallowed and the tap has no effect.
		try {
			@SuppressWarnings("unchecked")
			Class<Activity> activityClass = (Class<Activity>)Class.forName("com.mivorio.dev672710.app714758.Gallery180284_Content");
			Intent intent = new Intent(this, activityClass);
			// If the content activity is already in the task, the activities above it are finished
			// instead of a second copy being stacked on top.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", index);
			Navigator.start(this, intent);
		} catch (ClassNotFoundException e) {
			
		}
	}
	
	
	
	@Override
	public boolean onCreateOptionsMenu (Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id carries the adapter position set in onCreateContextMenu, and the group id
		// selects the action. A value of -1 is RecyclerView.NO_POSITION, and then the call falls
		// through to the base class.
		int position = item.getItemId();
		if (position != -1) {
			switch(item.getGroupId()) {
			
			// Set as wallpaper
			case 1:
				// With wallpaper disabled, the selection is still consumed by returning true but
				// does nothing.
				if (wallpaperEnabled) {
					permissionRequestCode = 2;
					pendingItemId = position;
					// The flow waits for the user only when the permission is missing; if it is
					// already granted, the wallpaper is set at once.
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						// If the user denied the permission before, a dialog explains why. Only
						// its positive button goes on to request, so cancel ends the flow.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String message = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener dcl = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if(which == DialogInterface.BUTTON_POSITIVE) {
										ActivityCompat.requestPermissions(Gallery180284.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
									}
								}
							};
							AlertDialog.Builder builder = new AlertDialog.Builder(this)
							.setMessage(message)
							.setPositiveButton(android.R.string.ok, dcl)
							.setNegativeButton(android.R.string.cancel, dcl);
							builder.create().show();
						} else {
							// The answer comes back to onRequestPermissionsResult with the same
							// request code.
							ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
						}
					} else {
						setAsWallpaper(pendingItemId);
					}
				}
				return true;
			// Nothing to do for this group
			case 2:
				
				return true;
			
			case 3:
				// A null intent, from an empty photo path, means nothing is started.
				if (shareEnabled) {
					Intent shareIntent = createShareIntent(position);
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				return true;
			}
        }
        return super.onContextItemSelected(item);
    }

	
	/**
	 * Builds a send intent for one JPEG and wraps it in a chooser. The intent points at a content
	 * Uri whose path is the asset path under the app's file provider authority. Returns null when
	 * sharing is disabled or the photo entry is empty, so the caller checks before starting it.
	 */
	private Intent createShareIntent(int photoIndex) {
		Intent intent = null;
		if (shareEnabled) {
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/jpeg");
			String photoPath = getPhotoPath(photoIndex);
			if (!"".equals(photoPath)) {
				intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev672710.app714758.provider.FileAssetProvider/"+photoPath));
				intent = Intent.createChooser(intent, getString(R.string.share_using));
			} else {
				intent = null;
			}
		}
		return intent;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch(requestCode) {
		case 2:
			// An empty grantResults array means the request was cancelled; nothing happens and the
			// user must pick the menu item again.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setAsWallpaper(pendingItemId);
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Maps a position to an asset path under the gallery folder. An empty array entry is returned
	 * unchanged, and every caller treats it as no photo; a position outside the array throws
	 * ArrayIndexOutOfBoundsException. This array and the adapter's thumbnail array are indexed by
	 * the same positions, so they must stay in the same order.
	 */
	private String getPhotoPath(int photoIndex) {
		String[] paths = getResources().getStringArray(R.array.Gallery180284_photo_files);
        String photoPath = paths[photoIndex];
        if (!"".equals(photoPath)) {
        	photoPath = "Gallery180284/gallery_714758_672710_180284/" + photoPath;
        }
        return photoPath;
        
	}
	
	
	/**
	 * Sets the photo at photoIndex as wallpaper by one of two routes, chosen by platform level and
	 * WallpaperHelper support; both do nothing for an empty path.
	 */
	private
	void setAsWallpaper(int photoIndex) {
		if (wallpaperEnabled) {
			// Set wallpaper the old way
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.hasAttachDataSupport()) {
				// Old route, for platforms before Gingerbread without attach-data support: the
				// asset is streamed straight into WallpaperManager.
				String photoPath = getPhotoPath(photoIndex);
		
		        if (!"".equals(photoPath)) {
			        try {
						// Raised before the write so that the change broadcast becomes a success
						// toast; on IOException it is cleared again, so a later unrelated change
						// shows nothing.
						wallpaperPending = true;
			        	InputStream is = getResources().getAssets().open(photoPath);
			        	try {
							WallpaperManager.getInstance(this).setStream(is);
			        	} finally {
			        		is.close();
			        	}
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
		        }
		        
			} else {
				// Copy the image to the pictures folder and offer it to a "set as" chooser
				if (wallpaperEnabled) {
					String photoPath = getPhotoPath(photoIndex);
					if (!"".equals(photoPath)) {
				        // Copies the asset into public Pictures storage under a unique wallpaper
				        // name; the chooser then needs a MediaStore content Uri for that file.
				        Uri target = prepareWallpaperUri(photoIndex, wallpaperEnabled);
						File file = new File(target.getPath());
				        String fileName = file.getAbsolutePath();
				        Uri contentUri = null;
						ContentResolver cr = getContentResolver();
			    		// Looks for an existing MediaStore row whose DATA column equals the copy's
			    		// absolute path, and appends its _ID to the images Uri.
			    		Cursor c = cr.query(Images.Media.EXTERNAL_CONTENT_URI,
			                    new String[] {Images.Media._ID},
			                    Media.DATA + "=? ", new String[] {fileName},
			                    null);
				        if (c != null && c.moveToFirst()) {
		    		        int idIndex = c.getColumnIndex(Images.Media._ID);
		    		        int id = c.getInt(idIndex);

		    		        contentUri = Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		    		    } else if (file.exists()) {
			    		    // With no row yet, a row holding just the path is inserted if the copy
			    		    // exists, and insert returns its Uri. If the copy failed, the file is
			    		    // missing, contentUri stays null and no chooser appears.
			    		    ContentValues values = new ContentValues();
			    		    values.put(Images.Media.DATA, fileName);
		
			    		    contentUri = getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
			    		}
				        if (c != null) c.close();
				        if (contentUri != null) {
					        // ATTACH_DATA with read and write grants lets the user pick a set-as
					        // handler for the content Uri.
					        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						    intent.setDataAndType(contentUri, "image/*");
						    intent.putExtra("mimeType", "image/*");
						    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			                Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
			                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							try {
				                startActivity(chooser);
							} catch (ActivityNotFoundException e) {
								// If no activity handles the chooser, WallpaperHelper's fallback
								// is used when available; otherwise the asset is streamed to
								// WallpaperManager as in the old route, with the same pending flag
								// handling.
								if (WallpaperHelper.canShowFallback()) {
									WallpaperHelper.showFallback(this);
								} else {
									try {
								        if (!"".equals(photoPath)) {
									        try {
										        wallpaperPending = true;
									        	InputStream is = getResources().getAssets().open(photoPath);
									        	try {
													WallpaperManager.getInstance(this).setStream(is);
									        	} finally {
									        		is.close();
									        	}
											} catch (IOException e2) {
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
								        }
									} catch (java.lang.NullPointerException e2) {
										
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
	 * Folder created under the public Pictures directory to hold the wallpaper copies.
	 */
	private static final String wallpaperFolderName = "Orange Wallpaper";
	
    /**
     * Copies the asset at photoIndex into that folder and returns a file Uri for the copy, or null
     * for an empty photo path. The target name is made unique by uniqueFileName, and after a
     * successful copy the media scanner is asked to index the file.
     */
    private Uri prepareWallpaperUri(int photoIndex, boolean useWallpaperName) {
        String photoPath = getPhotoPath(photoIndex);
        if (!"".equals(photoPath)) {
	        Uri srcPath = Uri.parse(photoPath);
	        if (srcPath != null) {
		        String sourceFileName = srcPath.getLastPathSegment();
		        // The extension keeps its dot, so "sunset.jpg" gives ".jpg".
		        String sourceExt = sourceFileName.substring(sourceFileName.lastIndexOf("."));
		        
		        String targetFileName;
		        String targetExt;
		        
		        // With useWallpaperName the copy is renamed "wallpaper" and keeps the source
		        // extension, so "beach.png" becomes wallpaper.png, wallpaper1.png and so on.
		        if (useWallpaperName) {
		        	if (sourceFileName != null && !"".equals(sourceFileName)) {
		        		targetExt = sourceFileName.substring(sourceFileName.lastIndexOf("."));
		        		targetFileName = "wallpaper";
		        	} else {
		        		targetExt = ".jpg";
		        		targetFileName = "wallpaper";
		        	}
		        } else {
		        	if (sourceFileName != null && !"".equals(sourceFileName)) {
		        		targetExt = sourceExt;
		        		targetFileName = sourceFileName;
		        	} else {
		        		targetExt = ".jpg";
		        		targetFileName = "image";
		        	}
		        }
				File targetDir = null;
				// getExternalStoragePublicDirectory arrived with Froyo; older platforms build the
				// same Pictures path by hand from the storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					targetDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + wallpaperFolderName);
				} else {
					targetDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + wallpaperFolderName);
				}
				if (!targetDir.exists()) {
					// mkdirs also creates missing parent folders; if it cannot, the copy below
					// fails with an IOException that is handled there.
					targetDir.mkdirs();
				}
		        String dirPath = targetDir.getAbsolutePath();
		        if (dirPath != null) {
		        	dirPath = uniqueFileName(dirPath, targetFileName, targetExt);
		        }
		        Uri dstPath = null;
		        File dstFile = null;
		        if (dirPath != null) {
			        dstPath = Uri.parse(dirPath);
			        if (dstPath != null) {
					    dstFile = new File(dstPath.getPath());
				    }
		        }
			    try {
			    	if (dstFile != null) {
			    		// openFd works only for assets stored uncompressed in the package. Any
			    		// IOException is caught below: a partial copy is deleted and the failure
			    		// shown, and the Uri is still returned, so setAsWallpaper finds no file.
			    		AssetFileDescriptor afd = getResources().getAssets().openFd(photoPath);
			    		copyAsset(afd, dstFile);
			    		// Asks the media scanner to index the new file.
			    		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dstPath));
			    	}
			    } catch (IOException e) {
			        e.printStackTrace();
			        dstFile.delete();
			        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			    }
		        return dstPath;
	        }
        }
        return null;
    }
    
    private static String uniqueFileName(String path, String name, String ext) {
		String fileName = name + ext;
		
		File file = new File(path, fileName);
		
		int n = 0;
		while (file.exists()) {
		   n++;
		   fileName = name + n + ext;
		   file = new File(path, fileName);
		}
		
		return "file://" + path + File.separator + fileName;
	}
	
    private static
    void copyAsset(AssetFileDescriptor afd, File dstFile) throws IOException {
    	InputStream in = null;
		OutputStream out = null;
		final int BUFFER_SIZE = 8192;
    	try {
	        byte[] buffer = new byte[BUFFER_SIZE];
	        in = new BufferedInputStream(afd.createInputStream());
	        out = new BufferedOutputStream(new FileOutputStream(dstFile));

	        int read = 0;
	        while ((read = in.read(buffer)) != -1) {
	            out.write(buffer, 0, read);
	        }   	
    	} catch (IOException e) {
    		e.printStackTrace();
    		throw e;
    	} finally {
    		try {
	            if (in != null) in.close();
	            if (out != null) out.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	            throw e;
	        }
    	}
    }
    
    /**
     * An inner, non-static class, so it can read and clear the activity's wallpaperPending flag.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
    	private WallpaperReceiver() {
    		
    	}
    	
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any wallpaper change while a write is pending counts as success; clearing the flag
			// means one write gives one toast.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
    	
    }
    
    @Override
    protected final boolean checkLicense() {
        // Delegates to the shared static checker, passing this activity and a fixed string
        // argument.
        return licenseChecker.check(this, "none");
    }
    
    /**
     * Evaluated once when the class loads; the view holders read these static flags to decide
     * which context menu entries to add.
     */
    private static boolean wallpaperEnabled = !PlatformCheck.isWallpaperBlocked();
    private static boolean shareEnabled = true;
    
    private static MivorioActivity.LicenseChecker licenseChecker = new MivorioActivity.LicenseChecker();



@Override
public final String[] getActivityClasses() {
	// The activity class names come from a string array resource.
	return this.getResources().getStringArray(R.array.activity_000_classes);}
	
@Override
protected final String getActivityTitle() {
	return getString(R.string.Gallery180284_activity_title);}
	
@Override
protected final String getActivityType() {
	return "Photo Index";}
	
@Override
protected final void setContentLayout() {
	// Supplies the photo index layout, where onCreate looks up the recycler and the ad container.
	setContentView(R.layout.photo_index_main);}
	
@Override
protected final boolean isHomeActivity() {
	return false;}

    /**
     * Binds one thumbnail for each entry of the thumbnail array and loads each one through the
     * shared ImageCache. It is a static nested class, so it holds no reference to the activity
     * beyond the listener it is given.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        String [] photoFiles;
        /**
         * The thumbnail array is separate from the full-size array that getPhotoPath reads, but is
         * indexed by the same positions.
         */
        int arrayResId = R.array.Gallery180284_photo_index_files;
        Resources resources;
        private int thumbSize;
        private PhotoClickListener listener;
        
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
            	.inflate(R.layout.index_grid_entry, parent, false);
            // Each holder gets the square size and the listener when it is created, because the
            // views are reused across positions.
            return new PhotoViewHolder(view, thumbSize, listener);
        }
        
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder vh = (PhotoViewHolder)holder;
            if (vh != null) {
                if (vh.thumbnail != null) {
            	    String photoFile = "Gallery180284/gallery_714758_672710_180284/" + photoFiles[position];
                    
                    ImageLoadTask task = new ImageLoadTask(vh.thumbnail, photoFile);
                    // The tag is set to the path before the lookup, and ImageCache.get receives
                    // the load task along with the path; when a cached drawable comes back, it is
                    // shown at once and the tag is cleared.
                    vh.thumbnail.setTag(photoFile);
        		    BitmapDrawable cachedImage = imageCache.get(photoFile, task);

        		    // Show the cached drawable right away if there is one
                    if (cachedImage != null) {
                        vh.thumbnail.setImageDrawable(cachedImage);
                        vh.thumbnail.setTag(null);
                    }
                }
            }
        }
        
        
        /**
         * Reads the thumbnail array once; getItemCount returns its length.
         */
        public PhotoAdapter(Context aContext, int thumbSize, PhotoClickListener listener) {
            super();
            inflater = LayoutInflater.from(aContext);
            imageCache = ImageCache.getInstance(aContext);
            
            resources = aContext.getResources();
            photoFiles = resources.getStringArray(arrayResId);
            
            this.thumbSize = thumbSize;
            this.listener = listener;
        }
        
        public final int getItemCount() {
            return photoFiles.length;
        }
        
        /**
         * Forwards taps to the listener as adapter positions and builds the long-press menu whose
         * ids onContextItemSelected decodes.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder 
        implements View.OnClickListener, View.OnCreateContextMenuListener {
        	
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public PhotoViewHolder(View view, int thumbSize, PhotoClickListener listener) {
                super(view);
                clickListener = listener; 
                view.setOnClickListener(this);
                
                // With both wallpaper and sharing disabled, no context menu listener is set, so a
                // long press shows no menu.
                if (Gallery180284.wallpaperEnabled || Gallery180284.shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Forces a square cell of thumbSize by thumbSize, so each entry is as wide as
                    // the column width computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }
            
            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                	// getAdapterPosition gives the item's current place even after the adapter
                	// shifts items, which a position captured at bind time would not.
                	final int pos = getAdapterPosition();
                	clickListener.onItemClick(pos);
                }
            }
            
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
		    	final int pos = getAdapterPosition();
		        menu.setHeaderTitle(R.string.photo_context_menu_title); 
		        if (Gallery180284.wallpaperEnabled) {
		        	// The item id carries the position and the group id the action: 1 for
		        	// wallpaper and 3 for share, matching the cases in onContextItemSelected.
		        	menu.add(1, pos, 0, R.string.photo_context_menu_wallpaper);
		        }
		        if (Gallery180284.shareEnabled) {
		        	menu.add(3, pos, 0, R.string.photo_context_menu_share);
		        }
			}
        }
    }
}
