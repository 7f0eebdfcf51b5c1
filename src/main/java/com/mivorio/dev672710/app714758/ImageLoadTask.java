/*
 * Runs one asset decode on an AsyncTask executor: doInBackground blocks on Glide's full-size
 * bitmap, and onPostExecute, back on the main thread, caches the result and then sets it on the
 * view. The view is held weakly and compared with its tag, so a collected or recycled view is left
 * alone.
 */
package com.mivorio.dev672710.app714758;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;

/**
 * Decodes an asset through Glide off the main thread, puts it in the ImageCache and shows it in
 * the view while the view's tag still names that asset.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final WeakReference<ImageView> imageViewRef;
    private final Context context;
    private final String path;

    public ImageLoadTask(ImageView imageView, String path) {
        this.imageViewRef = new WeakReference<>(imageView);
        // The application context outlives the view's activity, so the task keeps it while holding
        // the view only weakly.
        this.context = imageView.getContext().getApplicationContext();
        this.path = path;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try {
            // get() blocks this background thread until Glide is done; SIZE_ORIGINAL keeps the
            // asset's own dimensions.
            Bitmap bitmap = Glide.with(context).load(Uri.parse("file:///android_asset/" + path)).asBitmap()
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (InterruptedException | ExecutionException e) {
            // A failed or interrupted decode yields null, which onPostExecute drops without
            // caching.
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable == null) {
            return;
        }
        // Cached even when the view is gone or re-tagged, so a later get for this path is a hit.
        ImageCache.getInstance(context).put(path, drawable);
        ImageView imageView = imageViewRef.get();
        if (imageView != null && path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}
