package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class in a signature, and SDK 35's
 * android-all lacks it, so WallpaperManager can't load on the host without this empty placeholder.
 */
public final class WallpaperDescription {
}
