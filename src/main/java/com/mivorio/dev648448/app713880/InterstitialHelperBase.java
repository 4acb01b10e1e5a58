/*
 * Base for interstitial ads, where subclasses supply loading, showing and state. show() stores a
 * follow-up action and runs it at most once: at once in the BEFORE_SHOW state, after a successful
 * load in AFTER_SHOW, when loading fails, or later through notifyAdStopped or notifyAdDestroyed.
 * Each of these paths also resumes banners. The static fields hold audio state shared by all
 * instances, which AudioServiceReceiver updates.
 */
package com.mivorio.dev648448.app713880;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {

    static AudioItem lastAudioItem;
    static boolean audioWasPlaying;
    static Context appContext;
    static AudioServiceReceiver audioReceiver;

//     # Abstract (must override)
    protected abstract boolean isLoaded();
    protected abstract boolean showOnActivity(Activity activity);
    protected abstract boolean loadAd();
    protected abstract int getAdState();

    boolean canShow = true;
    /**
     * Nulled right after it runs, so later notify calls in the same cycle do not run it again; a
     * new show call replaces it.
     */
    private Runnable pendingAction;

    private void runPendingAction(){
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    public final boolean show(Runnable action) {
        boolean result = false;

        pendingAction = action;

        // Running the action here does not stop the load below; the action is simply nulled and
        // cannot run a second time.
        if (this.getAdState() == AdState.BEFORE_SHOW) {
            runPendingAction();
            AdBanner.resumeBanners();
        }
        // True only when loadAd reports success; on failure the action runs at once, so the
        // caller's flow never waits on an ad that will not appear.
        if (loadAd()) {
            result = true;
            if (this.getAdState() == AdState.AFTER_SHOW) {
                runPendingAction();
                AdBanner.resumeBanners();
            }
        }
        else {
            runPendingAction();
            AdBanner.resumeBanners();
        }
        return result;
    }

//     # Virtual (may override)

    protected void prepareForActivity(Activity activity){
        return;
    }

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent){
            if (intent != null){
                String action = intent.getAction();
                if ("".equals(action)) {
                    String eventType = intent.getStringExtra("");
                    // The extra must be the exact name of a PlaybackState constant, since valueOf
                    // throws otherwise; only Paused is acted on.
                    PlaybackStates.PlaybackState eType = PlaybackStates.PlaybackState.valueOf(eventType);

                    switch (eType) {
                        case Paused:
                            // The item is recorded only when playback was flagged as playing, and
                            // the flag is then cleared.
                            if (audioWasPlaying) {
                                lastAudioItem = intent.getParcelableExtra("");
                                audioWasPlaying = false;
                            }
                            break;
                    }
                }
            }
        }
    }

    protected final void notifyAdStopped(){
        // Both the stop and destroy states release the action; banners are resumed in every state.
        if (getAdState() == AdState.ON_STOP || getAdState() == AdState.ON_DESTROY) {
            runPendingAction();
        }
        AdBanner.resumeBanners();
    }

    protected final void notifyAdDestroyed(){
        if (getAdState() == AdState.ON_DESTROY) {
            runPendingAction();
        }
        AdBanner.resumeBanners();
    }
}
