package com.mivorio.dev648448.app713880;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

final class SafeLauncher {
    /**
     * Starts the activity; where nothing takes the intent, nothing happens.
     */
    static void launch(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }
}
