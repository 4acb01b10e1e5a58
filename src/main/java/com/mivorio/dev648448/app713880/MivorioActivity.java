/*
 * Base screen class: onCreate sets the theme that ThemeResolver finds, gives AnalyticsManager the
 * application context and syncs the opt-out state, and then lets the subclass build its layout.
 * setupViews applies the subclass's title and Up arrow. Up then opens the first class that
 * getActivityClasses names. Each start reports the screen name to Flurry and to analytics, and
 * each stop closes both again.
 */
package com.mivorio.dev648448.app713880;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens. Each screen names its layout, title, analytics screen name, ads and
 * Up navigation; this class applies them and joins the screen to analytics and Flurry.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    public static class FeatureFlags {
        /**
         * Ads are on for a screen only when it names an ad network; "none" names none.
         */
        public boolean isEnabledFor(Context context, String adNetwork) {
            // Both null and "none" turn ads off; any other name turns them on, with no check that
            // such a network exists.
            return adNetwork != null && !"none".equals(adNetwork);
        }
    }

    protected abstract boolean shouldShowAds();

    protected abstract void initLayout();

    public abstract String[] getActivityClasses();

    protected abstract String getScreenName();

    protected abstract boolean usesBackNavigation();

    protected abstract String getScreenTitle();

    protected int getThemeStyle() {
        return ThemeResolver.resolve(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that the window and every view made afterwards
        // use it.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
        AnalyticsManager.setContext(getApplicationContext());
        AnalyticsManager.syncOptOut(this);
        initLayout();
    }

    protected void setupViews() {
        setTitle(getScreenTitle());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(usesBackNavigation());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            try {
                // Up goes to the first class name that getActivityClasses returns, and CLEAR_TOP
                // brings an existing copy of that screen forward instead of stacking another. A
                // name that doesn't resolve to a class falls through to the default handling
                // below.
                Intent upIntent = new Intent(this, Class.forName(getActivityClasses()[0]));
                upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Returns true even when no activity takes the intent, because SafeLauncher
                // swallows that failure.
                SafeLauncher.launch(this, upIntent);
                return true;
            } catch (ClassNotFoundException e) {
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        com.flurry.android.a.a(new FlurryTrackerListener());
        FlurryTracker.trackPageView(getScreenName());
        AnalyticsManager.onActivityStart(this, getScreenName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends the Flurry session that onStart opened, so the next start opens a fresh one.
        AnalyticsManager.onActivityStop(this);
        FlurryTracker.endSession();
    }
}
