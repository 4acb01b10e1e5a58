// Stand-in for Google Analytics v3's tracker (not served by any registry here): it keeps the values
// set on it and records each sent hit, with those values, in the log and in q's local queue.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ak {
    private final Map<String, String> values = new HashMap<String, String>();

    /** Sets a value that every later hit carries. */
    public void a(String key, String value) {
        values.put(key, value);
    }

    /** Sends a hit: the tracker's values with the hit's own on top. Dropped while the app opts out. */
    public void a(Map<String, String> params) {
        if (u.appOptOut) {
            return;
        }
        Map<String, String> hit = new HashMap<String, String>(values);
        hit.putAll(params);
        Log.i("GAv3", "hit " + hit);
        q.a().a(hit);
    }
}
