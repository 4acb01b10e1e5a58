/*
 * Sends activity lifecycle, screen, event, ad and opt-out calls to up to three tracking paths,
 * each switched by a static flag: the Google Analytics classes, the AnalyticsTracker singleton and
 * the SharedState singleton. Activity start and stop adjust a shared counter b on the object
 * returned by l.a, so each onActivityStart has to be paired with an onActivityStop. sendScreen and
 * sendEvent send nothing until setContext has stored a context. The "enable_analytics" preference
 * is written by savePreference and read by readOptOutPreference, and syncOptOut and setOptOut pass
 * its inverse to the object returned by u.a.
 */
package com.mivorio.dev648448.app713880;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

import com.google.analytics.tracking.android.ak;
import com.google.analytics.tracking.android.l;
import com.google.analytics.tracking.android.q;
import com.google.analytics.tracking.android.t;
import com.google.analytics.tracking.android.u;
import com.google.analytics.tracking.android.z;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public final class AnalyticsManager
{
    /**
     * These three flags switch the three paths; with the initial values here, only the Google
     * Analytics path runs.
     */
    private static boolean analyticsEnabled = true;
    private static boolean trackerEnabled = false;
    private static boolean sharedStateEnabled = false;

    /**
     * Set by setContext; sendScreen and sendEvent do nothing while it is null.
     */
    private static Context appContext;

    static void onActivityStart(Activity activity, String screen_name)
    {
        // Start GA tracking of the activity
        if (analyticsEnabled)
        {
            l easyTracker = l.a(activity);
            t.a().a(t.a.EASY_TRACKER_ACTIVITY_START);
            easyTracker.a();

            // Set the flag when nothing is active and c is zero or has been exceeded since the last stop
            if (!easyTracker.j && easyTracker.b == 0 && (easyTracker.c == 0L || (easyTracker.c > 0L && easyTracker.g.a() > easyTracker.d + easyTracker.c)))
            {
                // For example, with c = 30000 and d = 1000 the flag is set only once g.a() returns
                // more than 31000; with c = 0 it is set on any start that finds b at zero and j
                // false.
                easyTracker.k = true;
            }
            easyTracker.j = true;
            // This is incremented on each start and decremented on each stop, so a start without a
            // matching stop keeps b above zero and the stop-time timer never gets scheduled.
            easyTracker.b++;

            if (easyTracker.a)
            {
                Map<String, String> params = new HashMap<String, String>();
                // The map holds only the hit type; the screen name is set separately with a("&cd",
                // ...) before the map is passed on.
                params.put("&t", "appview");
                t.a().a(true);

                // Look up the screen name for the activity, caching it by class name
                String canonicalName = activity.getClass().getCanonicalName();
                String activityName;
                if (easyTracker.e.containsKey(canonicalName))
                {
                    activityName = easyTracker.e.get(canonicalName);
                }
                else
                {
                    activityName = easyTracker.f.a(canonicalName);
                    // When f.a gives nothing, the class name itself is used, and that is cached
                    // too, so the lookup runs once per activity class.
                    if (activityName == null) activityName = canonicalName;
                    easyTracker.e.put(canonicalName, activityName);
                }

                easyTracker.a("&cd", activityName);
                easyTracker.a(params);
                t.a().a(false);
            }
        }

        // Start custom tracker of the activity
        if (trackerEnabled)
        {
            final AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();
            if (!analyticsTracker.isEnabled() && analyticsTracker.tracker != null && AnalyticsTracker.isInitialized() && !analyticsTracker.isEnabled())
            {
                analyticsTracker.tracker.a("&cd", screen_name);
                analyticsTracker.tracker.a(z.b().a());
            }
        }

        // Only fetches the shared state instance
        if(sharedStateEnabled)
        {
            SharedState sharedState = SharedState.SharedStateHolder.INSTANCE;
        }
    }

    static void onActivityStop(Activity activity)
    {
        // Stop GA tracking of the activity
        if (analyticsEnabled)
        {
            l easyTracker = l.a(activity);
            t.a().a(t.a.EASY_TRACKER_ACTIVITY_STOP);
            easyTracker.b--;
            // The clamp keeps b from going negative when there is an extra stop: 0 becomes -1 and
            // then 0 again.
            easyTracker.b = Math.max(0, easyTracker.b);
            // d keeps the stop time that onActivityStart compares against d + c.
            easyTracker.d = easyTracker.g.a();

            // When the last activity stops, wait a second for another one to start
            if (easyTracker.b == 0)
            {
                easyTracker.a();
                // A new task and a new Timer are made each time b reaches zero, because a
                // TimerTask instance can be scheduled only once; this one runs after 1000 ms.
                easyTracker.i = easyTracker.new a((byte) 0);
                easyTracker.h = new Timer("waitForActivityStart");
                easyTracker.h.schedule(easyTracker.i, 1000L);
            }
        }

        // Stop custom tracker of the activity
        if (trackerEnabled)
        {
            final AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();

            if (!analyticsTracker.isEnabled())
            {
                analyticsTracker.sendEvent("", "", "", 0L);
            }
        }

        // Only fetches the shared state instance
        if(sharedStateEnabled)
        {
            SharedState sharedState = SharedState.SharedStateHolder.INSTANCE;
        }
    }

    static void savePreference(Context context, boolean enable)
    {
        if (context != null)
        {
            SharedPreferences appPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            if(appPrefs != null)
            {
                SharedPreferences.Editor editor = appPrefs.edit();
                editor.putBoolean("enable_analytics", enable);
                // commit writes on the calling thread, and its boolean result is ignored.
                editor.commit();
            }
        }
    }

    static void syncOptOut(Context context)
    {
        // Sync GA enable/disable to Preference value
        if(isAnyEnabled())
        {
            // True means tracking is wanted, so the value is inverted before it is passed on. A
            // missing key reads as true, giving gai.a(false); a null context reads as false,
            // giving gai.a(true).
            final boolean trackingEnabled = readOptOutPreference(context);
            u gai = u.a(context);
            gai.a(!trackingEnabled);
        }
    }

    static void setOptOut(Context context, boolean bDisableTracking)
    {
        new StringBuilder("handlePreferenceChange - calling GoogleAnalytics.setAppOptOut(").append(bDisableTracking).append(")");

        // Disable GA Tracking
        u gai = u.a(context);
        gai.a(bDisableTracking);

        // When both flags are set, the tracker branch is taken and the shared-state branch is not.
        // In either branch "Disabled in Prefs" is sent before the opt-out takes effect there, and
        // "Enabled in Prefs" after.
        if (trackerEnabled)
        {
            if(bDisableTracking)
            {
                trackAdEvent("Analytics", "Disabled in Prefs");
                q exceptionReporter = q.a();
                exceptionReporter.c();
            }

            final AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();
            if(analyticsTracker.analyticsInstance != null) analyticsTracker.analyticsInstance.a(bDisableTracking);

            if (!bDisableTracking) trackAdEvent("Analytics", "Enabled in Prefs");
        }
        else if(sharedStateEnabled)
        {
            if(bDisableTracking)
            {
                trackAdEvent("Analytics", "Disabled in Prefs");
                q exceptionReporter = q.a();
                exceptionReporter.c();
            }

            SharedState sharedState = SharedState.SharedStateHolder.INSTANCE;

            if (!bDisableTracking) trackAdEvent("Analytics", "Enabled in Prefs");
        }
    }

    static void sendScreen(String screenName)
    {
        // Send GA a screen page view
        if (analyticsEnabled && appContext != null)
        {
            // This path runs only after setContext has been given a non-null context.
            ak tracker = l.a(appContext);
            tracker.a("&cd", screenName);
            tracker.a(z.b().a());
        }
    }
    static void logEvent(String event_category, String event_name)
    {
        // Track the event with Analytics
        if (trackerEnabled)
        {
            final AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();
            if (!analyticsTracker.isEnabled())
            {
                analyticsTracker.sendEvent(event_category, event_name, null, null);
            }
        }
    }

    static void sendEvent(String event_category, String event_name, String event_label)
    {
        // Track the event with GA
        if (analyticsEnabled && appContext != null)
        {
            ak tracker = l.a(appContext);

            // The label may be null; the ad events pass null here.
            z event = z.a(event_category, event_name, event_label, null);
            tracker.a(event.a());
        }
    }

    static void touchSharedState()
    {
        if(sharedStateEnabled)
        {
            SharedState sharedState = SharedState.SharedStateHolder.INSTANCE;
        }
    }

    /**
     * syncOptOut uses this to skip all work when every path is off.
     */
    static boolean isAnyEnabled()
    {
        return analyticsEnabled || trackerEnabled || sharedStateEnabled;
    }

    /**
     * sendScreen and sendEvent need the appContext stored here, and with trackerEnabled this call
     * also runs AnalyticsTracker.initialize.
     */
    static void setContext(Context newContext)
    {
        appContext = newContext;

        if(trackerEnabled)
                AnalyticsTracker.getInstance().initialize(newContext);

        if(sharedStateEnabled)
        {
            SharedState sharedState = SharedState.SharedStateHolder.INSTANCE;
        }
    }

    static boolean readOptOutPreference(Context context)
    {
        boolean bIsChecked = false;

        // Check the Shared Preferences to see if the user unchecked the enable_analytics checkbox
        if (context != null)
        {
            SharedPreferences appPrefs = PreferenceManager.getDefaultSharedPreferences(context);

            if(appPrefs != null)
            {
                bIsChecked = appPrefs.getBoolean("enable_analytics", true);
            }
        }
        return bIsChecked;
    }

    /**
     * Sends one event down all three paths; each of the called methods checks its own flag.
     */
    private static void trackAdEvent(String event_category, String event_name)
    {
        sendEvent(event_category, event_name, null);
        logEvent(event_category, event_name);
        touchSharedState();
    }

    static void onAdReceived()
    {
        trackAdEvent("AdMob", "Received");
    }

    static void onAdFailed()
    {
        trackAdEvent("AdMob", "Failed (Nothing Received)");
    }

    static void onAdClicked()
    {
        trackAdEvent("AdMob", "Clicked");
    }
}
