/*
 * Decides from the WallpaperManager whether the app may offer to set a wallpaper, checking each
 * condition only on the API levels that provide it.
 */
package com.mivorio.dev672710.app718101;

import android.app.WallpaperManager;
import android.os.Build;

public final class DeviceCapabilities {
    private DeviceCapabilities() {
    }

    /** True where the device has no wallpaper or its user may not set one. */
    public static boolean isWallpaperUnsupported() {
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        // Below M neither check runs and the answer is false; the application instance must
        // already exist, since its onCreate sets it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !manager.isWallpaperSupported()) {
            return true;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !manager.isSetWallpaperAllowed();
    }
}
