/*
 * Builds one page from its argument bundle: newInstance stores path, title, caption and the
 * caption flag there and hands over the shared ImageCache directly. onCreateView tags the
 * ImageView with the path, shows a cached drawable at once or lets the cache start an
 * ImageLoadTask, and registers the photo for the host's context menu. setCaptionsVisible records
 * the flag even before a view exists, so a later onCreateView applies it.
 */
package com.mivorio.dev672710.app714758;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo screen: the photo, its title and its caption. A long press on the photo
 * opens the screen's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private ImageCache cache;
    private boolean captionsShown;
    private View captions;

    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionsShown, ImageCache cache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putString("title", title);
        args.putString("caption", caption);
        args.putBoolean("captionsShown", captionsShown);
        fragment.setArguments(args);
        // The cache and the flag are plain fields, which a fragment recreated by the system does
        // not get back; onCreate restores them.
        fragment.cache = cache;
        fragment.captionsShown = captionsShown;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (cache == null) {
            // A page that the system restores is made without newInstance
            cache = ImageCache.getInstance(getActivity());
            // The arguments hold the value given to newInstance; setCaptionsVisible changes only
            // the field.
            captionsShown = getArguments().getBoolean("captionsShown");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        String path = args.getString("path");
        ImageView photo = view.findViewById(R.id.photo);
        // ImageLoadTask compares this tag before setting the drawable, so it has to be set before
        // the load starts.
        photo.setTag(path);
        BitmapDrawable cached = cache.get(path, new ImageLoadTask(photo, path));
        if (cached != null) {
            photo.setImageDrawable(cached);
        }
        registerForContextMenu(photo);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString("title"));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString("caption"));
        captions = view.findViewById(R.id.captions);
        captions.setVisibility(captionsShown ? View.VISIBLE : View.GONE);
        return view;
    }

    /** Shows or hides the title and caption, fading them in or out when animate is set. */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        captionsShown = visible;
        // Nothing to do before the view exists or when the visibility already matches; the stored
        // flag then applies in onCreateView.
        if (captions == null || (captions.getVisibility() == View.VISIBLE) == visible) {
            return;
        }
        if (animate) {
            AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captions.startAnimation(fade);
        }
        captions.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
