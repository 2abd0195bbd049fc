/*
 * Offers the system ACTION_SET_WALLPAPER screen: isAvailable checks that some activity resolves
 * the intent, and launch starts it. Call launch only after a true isAvailable, because starting an
 * intent that nothing resolves throws ActivityNotFoundException.
 */
package com.mivorio.dev672710.app718101;

import android.app.Activity;
import android.content.Intent;

/**
 * The system's wallpaper picker, for when no app takes the photo itself.
 */
public final class WallpaperFallback {
    private WallpaperFallback() {
    }

    /** Whether SDKs below 9 take the chooser path too; nothing in this app turns it on. */
    public static boolean useChooser() {
        return false;
    }

    public static boolean isAvailable() {
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
