// Stand-in for Google Analytics v3's EasyTracker (not served by any registry here): the app's one
// tracker, with the activity bookkeeping fields that AnalyticsManager reads and writes.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class l extends ak {
    private static l instance;

    /** Whether activity starts send app-view hits. */
    public boolean a = true;
    /** Activities started and not yet stopped. */
    public int b;
    /** Session timeout in ms; 0 starts a session whenever the app comes back. */
    public long c;
    /** When the last activity stopped. */
    public long d;
    /** Screen names found for activity class names. */
    public final Map<String, String> e = new HashMap<String, String>();
    public ScreenNames f;
    public final Clock g = new Clock();
    public Timer h;
    public TimerTask i;
    /** Whether the app is in the foreground. */
    public boolean j;
    /** Whether the next hit starts a new session. */
    public boolean k;

    private l(Context context) {
        f = new ScreenNames(context.getApplicationContext());
    }

    public static synchronized l a(Context context) {
        if (instance == null) {
            instance = new l(context);
        }
        return instance;
    }

    /** Cancels the pending background timer, if any. */
    public void a() {
        if (h != null) {
            h.cancel();
            h = null;
        }
        if (i != null) {
            i.cancel();
            i = null;
        }
    }

    @Override
    public void a(Map<String, String> params) {
        if (k) {
            params.put("&sc", "start");
            k = false;
        }
        super.a(params);
    }

    /** Marks the app as gone to the background once no activity started within the wait. */
    public class a extends TimerTask {
        public a(byte unused) {
        }

        @Override
        public void run() {
            j = false;
        }
    }

    /** Screen names from the app's string resources, named after the activity class. */
    public static class ScreenNames {
        private final Context context;

        ScreenNames(Context context) {
            this.context = context;
        }

        public String a(String className) {
            int id = context.getResources().getIdentifier(className, "string", context.getPackageName());
            return id == 0 ? null : context.getString(id);
        }
    }

    public static class Clock {
        public long a() {
            return System.currentTimeMillis();
        }
    }
}
