/*
 * Robolectric tests for sharing a photo. Both the index screen and the photo viewer must start a
 * chooser around an image/jpeg SEND whose stream is a content Uri under the app's provider. That
 * provider must return the same bytes as the asset, answer image/jpeg as its type and throw
 * FileNotFoundException for a name not in the folder.
 */
package com.mivorio.dev648448.app713880;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private static final String PROVIDER = "content://com.mivorio.dev648448.app713880.provider.FileAssetProvider/";
    private static final String FOLDER = "Gallery116886/gallery_713880_648448_116886/";

    /**
     * Builds a context menu item whose id carries the photo position and whose group picks the
     * action; these tests use group 3 for sharing and WallpaperTest uses group 1 for setting a
     * wallpaper.
     */
    static RoboMenuItem contextItem(int group, int index) {
        RoboMenuItem item = new RoboMenuItem(index);
        item.setGroupId(group);
        return item;
    }

    /**
     * Takes the next started activity, so each call consumes one chooser; a second call without a
     * new menu action would find none.
     */
    private static Uri sharedStream(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void bothScreensShareTheFullSizePhotoThroughTheProvider() {
        Gallery116886 index = Robolectric.buildActivity(Gallery116886.class).setup().get();
        // Group 3 at position 1 is expected to share the second photo, photo_2.jpg.
        index.onContextItemSelected(contextItem(3, 1));
        assertEquals(Uri.parse(PROVIDER + FOLDER + "photo_2.jpg"), sharedStream(index));

        // The viewer opened at position 3 is expected to share photo_4.jpg both from its share
        // option and from a context item at position 0, so the test expects the viewer's current
        // photo whatever the item index.
        Gallery116886_Content viewer = PhotoViewerTest.viewerAt(3).get();
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        assertEquals(Uri.parse(PROVIDER + FOLDER + "photo_4.jpg"), sharedStream(viewer));
        viewer.onContextItemSelected(contextItem(3, 0));
        assertEquals(Uri.parse(PROVIDER + FOLDER + "photo_4.jpg"), sharedStream(viewer));
    }

    @Test
    public void providerServesTheAssetBytesAndRefusesAMissingOne() throws Exception {
        byte[] asset;
        // The expected bytes come straight from the assets so they can be compared with what the
        // resolver serves through the provider Uri.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(FOLDER + "photo_3.jpg")) {
            asset = in.readAllBytes();
        }
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(Uri.parse(PROVIDER + FOLDER + "photo_3.jpg"))) {
            assertArrayEquals(asset, in.readAllBytes());
        }
        assertEquals("image/jpeg", RuntimeEnvironment.getApplication().getContentResolver().getType(Uri.parse(PROVIDER + FOLDER + "photo_3.jpg")));
        try {
            RuntimeEnvironment.getApplication().getContentResolver().openInputStream(Uri.parse(PROVIDER + FOLDER + "none.jpg"));
            fail();
        } catch (FileNotFoundException expected) {
        }
    }
}
