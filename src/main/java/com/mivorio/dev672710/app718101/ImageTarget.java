/*
 * Glide target that copies a bitmap into an ImageView, guarded by the path the caller tagged the
 * view with.
 */
package com.mivorio.dev672710.app718101;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Shows a loaded bitmap in its view only while the view's tag still names the same path: a
 * reused view tagged with another path ignores the late bitmap.
 */
public class ImageTarget extends SimpleTarget<Bitmap> {
    private final ImageView view;
    private final String path;

    public ImageTarget(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
        // A null tag never equals the path, so once a match clears the tag, any further bitmap for
        // this target is dropped.
        if (path.equals(view.getTag())) {
            view.setImageBitmap(bitmap);
            view.setTag(null);
        }
    }
}
