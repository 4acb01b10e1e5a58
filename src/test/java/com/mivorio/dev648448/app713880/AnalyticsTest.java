/*
 * Host tests of the screens' analytics. A start logs a GA app view named by the activity's class,
 * with a session start, plus Flurry launch and page-view events. A stop ends the Flurry session,
 * and a later start opens a new one. A second test covers stop counting, the opt-out preference
 * and its sync, and that ad-click events are sent only once a context is set. Assertions read what
 * the trackers write to the log through ShadowLog.
 */
package com.mivorio.dev648448.app713880;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.analytics.tracking.android.l;
import com.google.analytics.tracking.android.u;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    /** What the log holds under the tag, one line per entry. */
    private static String logged(String tag) {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            all.append(item.msg).append('\n');
        }
        return all.toString();
    }

    /** The app's trackers are process-wide: end what earlier tests' screens left running. */
    private static l freshTracker(Application app) {
        // Loops because screens left by earlier tests in the same process can each hold a session
        // open.
        while (FlurryTracker.isAvailable()) {
            FlurryTracker.endSession();
        }
        // The tracker's fields are reset to 0 and false and the log is cleared, so the assertions
        // see only what this test makes.
        l tracker = l.a(app);
        tracker.b = 0;
        tracker.j = false;
        ShadowLog.clear();
        return tracker;
    }

    @Test
    public void screenStartAndStopAreTrackedAndALaterStartIsANewSession() throws Exception {
        l tracker = freshTracker(RuntimeEnvironment.getApplication());
        ActivityController<Gallery116886> index = Robolectric.buildActivity(Gallery116886.class).setup();
        String hits = logged("GAv3");
        // GA hits are logged as query parameters: the app-view hit type, the screen name (the
        // activity's class name), and sc=start for a new session.
        assertTrue(hits, hits.contains("&t=appview") && hits.contains("&cd=" + Gallery116886.class.getName()) && hits.contains("&sc=start"));
        String flurry = logged("Flurry");
        assertTrue(flurry, flurry.contains("event app_launch") && flurry.contains("event page_view") && flurry.contains("activity_type=Photo Index"));

        // After the stop, the tracker's b is back to 0 and no Flurry session remains. The test
        // then waits 1.5 seconds and checks that j is still false.
        index.pause().stop();
        assertEquals(0, tracker.b);
        assertFalse(FlurryTracker.isAvailable());
        Thread.sleep(1500);
        assertFalse(tracker.j);

        ShadowLog.clear();
        // Starting the same screen again logs a fresh session start and a fresh Flurry launch.
        index.start();
        assertTrue(logged("GAv3").contains("&sc=start"));
        assertTrue(logged("Flurry").contains("event app_launch"));
    }

    @Test
    public void rulesOfCountsPreferencesAndContext() {
        Application app = RuntimeEnvironment.getApplication();
        l tracker = freshTracker(app);
        Gallery116886 index = Robolectric.buildActivity(Gallery116886.class).get();
        // A stop without a matching start leaves b at 0 instead of taking it below zero.
        AnalyticsManager.onActivityStop(index);
        assertEquals(0, tracker.b);

        // The preference reads true before anything is saved, and saving false is read back as
        // false.
        assertTrue(AnalyticsManager.readOptOutPreference(app));
        AnalyticsManager.savePreference(app, false);
        assertFalse(AnalyticsManager.readOptOutPreference(app));
        // After syncOptOut, u.a(app).c() is true even though false was saved; setOptOut(app,
        // false) then makes it false.
        AnalyticsManager.syncOptOut(app);
        assertTrue(u.a(app).c());
        AnalyticsManager.setOptOut(app, false);
        assertFalse(u.a(app).c());

        // With a null context the ad click logs nothing. Once the application is set again, the
        // click sends an event with action Clicked in the category the code names.
        AnalyticsManager.setContext(null);
        AnalyticsManager.onAdClicked();
        assertEquals("", logged("GAv3"));
        AnalyticsManager.setContext(app);
        AnalyticsManager.onAdClicked();
        assertTrue(logged("GAv3").contains("&ea=Clicked"));
        assertTrue(logged("GAv3").contains("&ec=AdMob"));
    }
}
