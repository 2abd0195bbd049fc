/*
 * Stand-in for SDK 36's WallpaperDescription, on the test class path only: Robolectric 4.18.1's
 * ShadowWallpaperManager names it in its fields and methods, and SDK 35's android-all lacks it,
 * so without it WallpaperManager can't load under Robolectric. Nothing here calls it.
 */
package android.app.wallpaper;

/**
 * Has no members, unlike the SDK class.
 */
public final class WallpaperDescription {
}
