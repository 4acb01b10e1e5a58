// Stand-in for Google Analytics v3's GoogleAnalytics singleton (not served by any registry here): it
// keeps the app-wide opt-out, which every tracker obeys, and makes trackers.
package com.google.analytics.tracking.android;

import android.content.Context;

public class u {
    private static u instance;
    static volatile boolean appOptOut;

    public static synchronized u a(Context context) {
        if (instance == null) {
            instance = new u();
        }
        return instance;
    }

    public void a(boolean optOut) {
        appOptOut = optOut;
    }

    public boolean c() {
        return appOptOut;
    }

    /** A new tracker; the tracking id goes with every hit it sends. */
    public ak a(String name, String trackingId) {
        ak tracker = new ak();
        tracker.a("&tid", trackingId);
        return tracker;
    }
}
