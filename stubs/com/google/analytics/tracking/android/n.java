// Stand-in for Google Analytics v3's exception reporter (not served by any registry here): it sends
// an uncaught exception as an exception hit, dispatches it, then hands it to the previous handler.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class n implements Thread.UncaughtExceptionHandler {
    private final ak tracker;
    private final q serviceManager;
    private final Thread.UncaughtExceptionHandler previous;

    public n(ak tracker, q serviceManager, Thread.UncaughtExceptionHandler previous, Context context) {
        this.tracker = tracker;
        this.serviceManager = serviceManager;
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        Map<String, String> hit = new HashMap<String, String>();
        hit.put("&t", "exception");
        hit.put("&exd", error.getClass().getSimpleName() + " (@" + thread.getName() + ")");
        hit.put("&exf", "1");
        tracker.a(hit);
        serviceManager.c();
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
