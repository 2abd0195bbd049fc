/*
 * Builds one viewer page from its arguments. onCreateView fills the title and caption, tags the
 * photo with its asset path and asks the shared ImageLoader to load it through an ImageTarget that
 * checks that tag. Caption visibility is also stored in the arguments, so setCaptionsVisible works
 * on pages with or without a view, and onCreateView reapplies the stored state without a fade.
 * onDestroyView drops the text views, which is how setCaptionsVisible knows that a page has no
 * view.
 */
package com.mivorio.dev672710.app718101;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo with its title and caption. The values live in the
 * arguments, so a page that the pager adapter restores keeps them.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captions_visible";

    private ImageLoader imageLoader;
    private TextView titleView;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, ImageLoader imageLoader) {
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);

        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // The loader is kept only in the field, so it is lost when the fragment is recreated from
        // saved state.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The view is not attached here, because the pager adds the page view itself.
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        titleView = (TextView) view.findViewById(R.id.title);
        captionView = (TextView) view.findViewById(R.id.caption);
        titleView.setText(args.getString(ARG_TITLE));
        captionView.setText(args.getString(ARG_CAPTION));

        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // The long-press menu of the viewer acts on the current page's photo.
        registerForContextMenu(photo);
        // A page restored by the pager adapter is made without newInstance, so it asks for the
        // app's loader itself.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(getActivity());
        }
        String assetPath = args.getString(ARG_ASSET_PATH);
        // The tag is set before the load because a bitmap from Glide's memory cache arrives during
        // load, and ImageTarget would drop it if the tag were not yet in place.
        photo.setTag(assetPath);
        Drawable drawable = imageLoader.load(assetPath, new ImageTarget(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }

        showCaptions(false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        titleView = null;
        captionView = null;
    }

    /** Shows or hides title and caption, fading when animate; a page without a view yet keeps the state. */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        // The state is stored first so that a page whose view is gone picks it up in its next
        // onCreateView.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        if (titleView != null) {
            showCaptions(animate);
        }
    }

    private void showCaptions(boolean animate) {
        boolean visible = getArguments().getBoolean(ARG_CAPTIONS_VISIBLE);
        for (View view : new View[]{titleView, captionView}) {
            if (animate) {
                AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
                fade.setDuration(300);
                view.startAnimation(fade);
            }
            // INVISIBLE keeps the text's space, so the photo does not shift; the parent still
            // draws an animating child, so the fade-out is seen before the view stays hidden.
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
