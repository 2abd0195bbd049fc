/*
 * Keeps one app-wide loader that turns an asset path into a Glide request and lets an ImageTarget
 * receive the bitmap.
 */
package com.mivorio.dev672710.app718101;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.Glide;

/**
 * Loads the app's asset images through Glide, one loader for the whole app.
 */
public class ImageLoader {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ImageLoader instance;

    private final Context context;

    private ImageLoader(Context context) {
        // Holding the application context keeps the singleton from retaining the activity or
        // fragment that first asked for it.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that callers on two threads cannot build two loaders; later calls ignore the
     * context they pass.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    /**
     * Hands the asset to Glide, which delivers the bitmap to the target. Glide passes a bitmap
     * from its memory cache to the target before this returns, so no drawable is ever at hand
     * here first, and the answer is null.
     */
    public BitmapDrawable load(String assetPath, ImageTarget target) {
        Glide.with(context).load("file:///android_asset/" + assetPath).asBitmap().into(target);
        return null;
    }
}
