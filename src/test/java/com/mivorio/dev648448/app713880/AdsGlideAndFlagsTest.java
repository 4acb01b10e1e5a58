/*
 * Host tests of the code around ads and images: the interstitial helper's run-once completion
 * action, the audio receiver's pause handling, screens hiding their ad area, the Glide module
 * found in the manifest, and BitFlags' bit test. Helper is an InterstitialHelperBase whose ad
 * state and load result the test sets directly, so show and each notify call can be driven step by
 * step.
 */
package com.mivorio.dev648448.app713880;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsGlideAndFlagsTest {
    /** An ad network's helper as it would be: its state and load result are set by the test. */
    static final class Helper extends InterstitialHelperBase {
        int state;
        boolean loads;

        @Override
        protected boolean isLoaded() {
            return loads;
        }

        @Override
        protected boolean showOnActivity(Activity activity) {
            return true;
        }

        @Override
        protected boolean loadAd() {
            return loads;
        }

        @Override
        protected int getAdState() {
            return state;
        }
    }

    @Test
    public void interstitialRunsTheActionAtMostOnce() {
        final int[] runs = {0};
        Runnable action = new Runnable() {
            @Override
            public void run() {
                runs[0]++;
            }
        };
        Helper helper = new Helper();

        // A loaded ad shows and the action waits; it runs when the ad reports a stop while the
        // state is ON_STOP.
        helper.state = AdState.BEFORE_SHOW;
        helper.loads = true;
        assertTrue(helper.show(action));
        helper.state = AdState.ON_STOP;
        helper.notifyAdStopped();
        assertEquals(1, runs[0]);

        // When nothing loads, show returns false and the action runs at once, so the count reaches
        // 2 without any notify call.
        helper.state = AdState.AFTER_SHOW;
        helper.loads = false;
        assertFalse(helper.show(action));
        assertEquals(2, runs[0]);

        // In an unknown state, a stop notice doesn't run the action. A destroy notice doesn't
        // either while the state is ON_STOP, so the count stays at 2.
        helper.state = -1;
        helper.loads = true;
        helper.show(action);
        helper.notifyAdStopped();
        helper.state = AdState.ON_STOP;
        helper.notifyAdDestroyed();
        assertEquals(2, runs[0]);
        // Only a destroy notice in ON_DESTROY runs the action, and the stop notice that follows
        // doesn't run it a second time.
        helper.state = AdState.ON_DESTROY;
        helper.notifyAdDestroyed();
        helper.notifyAdStopped();
        assertEquals(3, runs[0]);
    }

    @Test
    public void audioReceiverTakesThePausedItemOnlyWhileAudioPlayed() {
        // The broadcast's action and extra keys are as the first commit gives them.
        Intent paused = new Intent("").putExtra("", "Paused");
        AudioItem kept = new AudioItem();
        InterstitialHelperBase.lastAudioItem = kept;
        // With no audio playing, a Paused broadcast leaves the kept item alone.
        InterstitialHelperBase.audioWasPlaying = false;
        new InterstitialHelperBase.AudioServiceReceiver().onReceive(RuntimeEnvironment.getApplication(), paused);
        assertSame(kept, InterstitialHelperBase.lastAudioItem);

        // While audio played, the same broadcast clears the flag and drops the kept item.
        InterstitialHelperBase.audioWasPlaying = true;
        new InterstitialHelperBase.AudioServiceReceiver().onReceive(RuntimeEnvironment.getApplication(), paused);
        assertFalse(InterstitialHelperBase.audioWasPlaying);
        assertNull(InterstitialHelperBase.lastAudioItem);
    }

    @Test
    public void screensHideTheirAdArea() {
        Activity index = Robolectric.buildActivity(Gallery116886.class).setup().get();
        Activity viewer = PhotoViewerTest.viewerAt(0).get();
        // Neither screen shows ads, so each leaves its ad layout GONE.
        assertEquals(View.GONE, index.findViewById(R.id.contentAdLayout).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void glideFindsTheModuleInTheManifestAndItPrefersArgb8888() {
        List<GlideModule> modules = new ManifestParser(RuntimeEnvironment.getApplication()).parse();
        // Exactly one GlideModule is declared in the manifest's meta-data.
        assertEquals(1, modules.size());
        final DecodeFormat[] chosen = {null};
        // The builder subclass records the format the module sets, so the test sees the choice
        // without building Glide.
        modules.get(0).applyOptions(RuntimeEnvironment.getApplication(), new GlideBuilder(RuntimeEnvironment.getApplication()) {
            @Override
            public GlideBuilder setDecodeFormat(DecodeFormat format) {
                chosen[0] = format;
                return super.setDecodeFormat(format);
            }
        });
        assertSame(DecodeFormat.PREFER_ARGB_8888, chosen[0]);
    }

    @Test
    public void bitFlagsTestsBitThree() {
        // 12 is binary 1100, which has bit three (value 8) set; 7 is 0111, which lacks it.
        assertTrue(BitFlags.isFlagSet(12));
        assertFalse(BitFlags.isFlagSet(7));
    }
}
