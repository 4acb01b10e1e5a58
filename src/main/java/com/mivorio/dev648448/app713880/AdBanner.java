package com.mivorio.dev648448.app713880;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad network's banner: the network is not rebuilt, so a screen that shows ads gets
 * a plain "Ad" bar in its ad area, and its load is reported as a received ad.
 */
final class AdBanner {
    private static final List<WeakReference<View>> banners = new ArrayList<>();

    /**
     * Hides the ad area where the screen shows no ads; otherwise fills it with a banner.
     */
    static void loadBanner(Activity activity, LinearLayout layout, AdConfig.BannerSize size) {
        if (layout == null) {
            return;
        }
        if (!(activity instanceof MivorioActivity) || !((MivorioActivity) activity).shouldShowAds()) {
            layout.setVisibility(View.GONE);
            return;
        }
        TextView banner = new TextView(activity);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(Color.LTGRAY);
        banner.setTextColor(Color.BLACK);
        layout.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setVisibility(View.VISIBLE);
        banners.add(new WeakReference<View>(banner));
        AnalyticsManager.onAdReceived();
        FlurryTracker.trackBannerAd();
    }

    /**
     * Shows again every banner still alive, after an interstitial has covered them.
     */
    static void resumeBanners() {
        for (WeakReference<View> ref : banners) {
            View banner = ref.get();
            if (banner != null) {
                banner.setVisibility(View.VISIBLE);
            }
        }
    }
}
