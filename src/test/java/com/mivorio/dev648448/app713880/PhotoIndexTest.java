/*
 * Host tests of the photo index and its image pipeline. The index grid fills with four loaded
 * thumbnails, and a tap opens the viewer at the tapped position. ImageLoadTask writes only to a
 * view still tagged with its path, and TextureLimits downsamples by powers of two. ImageLoader
 * returns null on a miss and calls back later, but on a hit it returns the cached drawable with no
 * callback.
 */
package com.mivorio.dev648448.app713880;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoIndexTest {
    private static final String THUMB = "Gallery116886/gallery_713880_648448_116886/photo_1_thumb.jpg";

    @Test
    public void indexShowsThumbnailsAndTapOpensViewerAtThatIndex() throws Exception {
        Gallery116886 index = Robolectric.buildActivity(Gallery116886.class).setup().get();
        Loading.settle();
        assertEquals("Photos", index.getTitle().toString());
        // The index is a top screen, so its action bar shows no Up arrow.
        assertFalse((index.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        assertEquals(4, grid.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertNotNull(((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable());
        }

        // Tapping the third cell starts the viewer with index_position 2 and CLEAR_TOP, so an
        // existing viewer is brought forward instead of stacking a new one.
        grid.getChildAt(2).performClick();
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery116886_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void loadTaskShowsOnlyWhileTheViewStillWaitsForItsPath() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        BitmapDrawable drawable = new BitmapDrawable(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));

        // A view whose tag names another path gets no drawable and keeps its tag.
        view.setTag("other");
        new ImageLoadTask(view, "mine").onLoaded(drawable);
        assertNull(view.getDrawable());
        assertEquals("other", view.getTag());

        // When the tag matches, the drawable is set and the tag cleared, so the view waits for
        // nothing more.
        view.setTag("mine");
        new ImageLoadTask(view, "mine").onLoaded(drawable);
        assertSame(drawable, view.getDrawable());
        assertNull(view.getTag());
    }

    @Test
    public void decodeDownsamplesByPowersOfTwoToTheLimits() throws Exception {
        // The limits are static and shared, so they are restored in finally to keep other tests on
        // the 2048 defaults.
        int savedWidth = TextureLimits.maxWidth;
        int savedHeight = TextureLimits.maxHeight;
        try (InputStream full = RuntimeEnvironment.getApplication().getAssets().open("Gallery116886/gallery_713880_648448_116886/photo_1.jpg")) {
            // Worked case: the 480x640 photo against 200x300 needs sample 1 (480>200), then 2
            // (240>200), then 4, which gives 120x160, both within the limits.
            TextureLimits.maxWidth = 200;
            TextureLimits.maxHeight = 300;
            Bitmap bitmap = TextureLimits.decodeBitmap(full);
            assertEquals(120, bitmap.getWidth());
            assertEquals(160, bitmap.getHeight());
        } finally {
            TextureLimits.maxWidth = savedWidth;
            TextureLimits.maxHeight = savedHeight;
        }
        try (InputStream full = RuntimeEnvironment.getApplication().getAssets().open("Gallery116886/gallery_713880_648448_116886/photo_1.jpg")) {
            // Under the default 2048 limits the 480-wide photo decodes at sample size 1, at full
            // size.
            assertEquals(480, TextureLimits.decodeBitmap(full).getWidth());
        }
    }

    @Test
    public void loaderQueuesAMissAndAnswersAHitAtOnce() throws Exception {
        ImageLoader loader = ImageLoader.create(RuntimeEnvironment.getApplication());
        final List<BitmapDrawable> loaded = new ArrayList<>();
        ImageLoader.LoadCallback callback = new ImageLoader.LoadCallback() {
            @Override
            public void onLoaded(BitmapDrawable drawable) {
                loaded.add(drawable);
            }
        };

        // A miss returns null, and the drawable arrives later through the callback, here a
        // thumbnail 96 pixels wide.
        assertNull(loader.loadDrawable(THUMB, callback));
        Loading.settle();
        assertEquals(1, loaded.size());
        assertEquals(96, loaded.get(0).getBitmap().getWidth());

        // The second call is a hit: it returns a drawable over the same bitmap at once. The
        // callback count is still 1 after settling, so a hit queues no load.
        BitmapDrawable hit = loader.loadDrawable(THUMB, callback);
        assertNotNull(hit);
        assertSame(loaded.get(0).getBitmap(), hit.getBitmap());
        Loading.settle();
        assertEquals(1, loaded.size());
    }
}
