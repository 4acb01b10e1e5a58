// Stand-in for Google Analytics v3's usage recorder (not served by any registry here): it records
// which features were used, unless recording is switched off around the library's own calls.
package com.google.analytics.tracking.android;

import java.util.EnumSet;
import java.util.Set;

public class t {
    private static final t instance = new t();
    private final Set<a> used = EnumSet.noneOf(a.class);
    private boolean disabled;

    public enum a {
        EASY_TRACKER_ACTIVITY_START,
        EASY_TRACKER_ACTIVITY_STOP
    }

    public static t a() {
        return instance;
    }

    public synchronized void a(a usage) {
        if (!disabled) {
            used.add(usage);
        }
    }

    public synchronized void a(boolean disable) {
        disabled = disable;
    }
}
