package com.mivorio.dev648448.app713880;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

final class WallpaperHelper {
    /**
     * Whether the "set as" chooser route is preferred on a device below API 9: it exports the photo
     * to shared storage first, so it needs that storage mounted.
     */
    static boolean isSupported() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Whether the platform's wallpaper picker stands in when no activity takes the chooser: only
     * on a device without WallpaperManager (before API 5), which can't set the photo directly.
     */
    static boolean hasChooserFallback() {
        return WallpaperSupport.isDisabled();
    }

    static void openFallback(Activity activity) {
        SafeLauncher.launch(activity, new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
