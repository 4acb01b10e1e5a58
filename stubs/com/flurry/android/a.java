// Stand-in for Flurry's agent (not served by any registry here): it keeps whether a session is
// active, counting starts and ends since one screen starts before the one it covers stops, and
// records logged events and session values in the log.
package com.flurry.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class a {
    private static int activeCount;
    private static final Map<String, String> sessionValues = new HashMap<String, String>();

    /** Starts (or joins) a session; the listener is told when a new one starts. */
    public static synchronized void a(b listener) {
        activeCount++;
        if (activeCount == 1) {
            sessionValues.clear();
            Log.i("Flurry", "session start");
            if (listener != null) {
                listener.a();
            }
        }
    }

    /** Whether a session is active. */
    public static synchronized boolean a() {
        return activeCount > 0;
    }

    /** Ends one start; the session ends with the last. */
    public static synchronized void b() {
        activeCount = Math.max(0, activeCount - 1);
        if (activeCount == 0) {
            Log.i("Flurry", "session end " + sessionValues);
        }
    }

    public static synchronized void a(String key, String value) {
        sessionValues.put(key, value);
    }

    public static synchronized void a(String event, Map<String, String> params) {
        Log.i("Flurry", "event " + event + " " + params);
    }
}
