// Stand-in for Google Analytics v3's service manager (not served by any registry here): it holds
// the hits sent since the last dispatch and dispatches them, here into the log.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class q {
    private static final q instance = new q();
    private final List<Map<String, String>> pending = new ArrayList<Map<String, String>>();
    private int dispatchPeriodSeconds = 1800;

    public static q a() {
        return instance;
    }

    synchronized void a(Map<String, String> hit) {
        pending.add(hit);
    }

    public synchronized void a(int seconds) {
        dispatchPeriodSeconds = seconds;
    }

    /** Dispatches the pending hits now. */
    public synchronized void c() {
        Log.i("GAv3", "dispatch " + pending.size() + " hits (period " + dispatchPeriodSeconds + " s)");
        pending.clear();
    }
}
