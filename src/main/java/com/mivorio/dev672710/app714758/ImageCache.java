/*
 * Keeps one process-wide LruCache of decoded photos, weighed in kilobytes, and turns a miss into
 * starting the caller's load task. That task calls put when its decode ends, so on a miss the
 * photo reaches the view through the task, never through get's null return.
 */
package com.mivorio.dev672710.app714758;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * The app's decoded photos by asset path, shared by the grid and the pager. It keeps an eighth of
 * the app's memory class; the least recently used photos go first.
 */
public final class ImageCache {
    private static ImageCache instance;
    private final LruCache<String, BitmapDrawable> drawables;

    private ImageCache(int maxKilobytes) {
        drawables = new LruCache<String, BitmapDrawable>(maxKilobytes) {
            @Override
            protected int sizeOf(String path, BitmapDrawable drawable) {
                // Weighs entries in kilobytes to match the limit: a 1000 by 800 ARGB_8888 bitmap
                // of 3,200,000 bytes counts as 3125.
                return drawable.getBitmap().getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
            // A memory class of 64 megabytes gives 64 × 1024 / 8 = 8192 kilobytes.
            instance = new ImageCache(memoryClass * 1024 / 8);
        }
        return instance;
    }

    /** The cached drawable of path, or null once the task that loads it has been started. */
    public BitmapDrawable get(String path, ImageLoadTask task) {
        BitmapDrawable drawable = drawables.get(path);
        if (drawable == null) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return drawable;
    }

    void put(String path, BitmapDrawable drawable) {
        drawables.put(path, drawable);
    }
}
