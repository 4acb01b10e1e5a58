package com.mivorio.dev648448.app713880;

import android.os.Build;

final class WallpaperSupport {
    /**
     * True on a device without WallpaperManager (before API 5), where the app can set no wallpaper.
     */
    static boolean isDisabled() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }
}
