/*
 * Holds one lazily created AnalyticsTracker that owns a tracker object and the instance it came
 * from, both built in initialize. initialize builds them only when it gets a non-null context
 * while the static initialized flag is true. On the first call that finds appContext null and ends
 * with a tracker, it syncs the "enable_analytics" preference and installs a default
 * uncaught-exception handler. sendEvent does nothing until both the tracker and the initialized
 * flag are in place.
 */
package com.mivorio.dev648448.app713880;

import android.content.Context;

import com.google.analytics.tracking.android.ak;
import com.google.analytics.tracking.android.n;
import com.google.analytics.tracking.android.q;
import com.google.analytics.tracking.android.u;
import com.google.analytics.tracking.android.z;

@SuppressWarnings("ALL")
public final class AnalyticsTracker
{
    ak tracker;
    u analyticsInstance;

    private static boolean initialized = false;
    private static boolean enabled = true;

    private Context appContext;

    private AnalyticsTracker() { }

    static public boolean isInitialized()
    {
        return(initialized);
    }

    static public boolean isEnabled()
    {
        return(enabled);
    }

    /**
     * The holder class is initialised once, on the first getInstance call, so every caller gets
     * the same instance.
     */
    private static final class TrackerHolder {public static final AnalyticsTracker INSTANCE = new AnalyticsTracker();}

    public static AnalyticsTracker getInstance() {return TrackerHolder.INSTANCE;}

    public final void initialize(final Context context)
    {
        // This is read before appContext is assigned, so it shows whether an earlier call had
        // already set it.
        final boolean firstInit = appContext == null;

        if(context != null && initialized)
        {
            appContext = context.getApplicationContext();
            analyticsInstance = u.a(context);
            tracker = analyticsInstance.a("", "");
            tracker.a("&aip", "1");

            String strVersionApp = "5.0.10";
            tracker.a("&av", strVersionApp);
        }

        if(firstInit && tracker != null)
        {
            boolean bIsChecked;
            u instance = u.a(appContext);

            // Start with it in the state that was passed to us by the Analytics engine
            bIsChecked = instance.c();

            // Make sure that the Shared Preference value matches the initial state of analytics so the same state will be displayed for it when it comes up
            AnalyticsManager.savePreference(appContext, !bIsChecked);

            // Set the catch handler
            q exceptionReporter = q.a();
            exceptionReporter.a(300);
            // The current default handler is passed to n before it is replaced.
            Thread.UncaughtExceptionHandler myHandler = new n(tracker, q.a(), Thread.getDefaultUncaughtExceptionHandler(), appContext);
            Thread.setDefaultUncaughtExceptionHandler(myHandler);
        }
    }

    public final void sendEvent(final String category, final String action, String label, final Long value)
    {
        if(tracker == null || !initialized) return;
        // A null label becomes the package name; category and action are passed through as given.
        if(label == null) label = "com.mivorio.dev648448.app713880";

        tracker.a(z.a(category, action, label, value).a());
    }
}
