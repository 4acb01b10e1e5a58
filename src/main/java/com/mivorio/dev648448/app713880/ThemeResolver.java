package com.mivorio.dev648448.app713880;

import android.app.Activity;
import android.content.pm.PackageManager;

final class ThemeResolver {
    /**
     * The theme the manifest gives the activity, else the application's theme.
     */
    static int resolve(Activity activity) {
        try {
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return activity.getApplicationInfo().theme;
        }
    }
}
