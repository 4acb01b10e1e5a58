package com.mivorio.dev648448.app713880;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/** Lets ImageLoader's background thread finish and runs what it posted to the main thread. */
final class Loading {
    static void settle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
