/*
 * Host tests of the photo viewer. It opens at the position given by the intent's index_position,
 * shows that photo's title, caption and image, pages on to later photos, and sends Up to the index
 * screen. The caption toggle must reach every live page, and its state must hold through activity
 * recreation.
 */
package com.mivorio.dev648448.app713880;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    static ActivityController<Gallery116886_Content> viewerAt(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery116886_Content.class).putExtra("index_position", index);
        return Robolectric.buildActivity(Gallery116886_Content.class, intent).setup();
    }

    static View page(Gallery116886_Content viewer, int position) {
        // The page's view comes from the fragment the adapter gives for that position, so the test
        // reads a live page.
        PhotoViewerFragment fragment = (PhotoViewerFragment) viewer.adapter.instantiateItem(viewer.pager, position);
        return fragment.getView();
    }

    @Test
    public void viewerStartsAtTheIndexAndPagesOn() throws Exception {
        Gallery116886_Content viewer = viewerAt(2).get();
        Loading.settle();
        // Index 2 is the third photo, "Blue"; paging to 3 shows "Yellow".
        assertEquals(2, viewer.pager.getCurrentItem());
        View page = page(viewer, 2);
        assertEquals("Blue", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A blue placeholder photo", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        assertNotNull(((ImageView) page.findViewById(R.id.photo)).getDrawable());

        viewer.pager.setCurrentItem(3);
        assertEquals("Yellow", ((TextView) page(viewer, 3).findViewById(R.id.title)).getText().toString());

        // Up from the viewer opens the index activity, the first class the viewer names.
        viewer.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        Intent up = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Gallery116886.class.getName(), up.getComponent().getClassName());
    }

    @Test
    public void captionToggleReachesLivePagesAndSurvivesRecreation() {
        ActivityController<Gallery116886_Content> controller = viewerAt(1);
        Gallery116886_Content viewer = controller.get();
        // One toggle hides the panel on the current page and on neighbouring page 2 as well, as
        // INVISIBLE rather than GONE.
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(View.INVISIBLE, page(viewer, 1).findViewById(R.id.caption_panel).getVisibility());
        assertEquals(View.INVISIBLE, page(viewer, 2).findViewById(R.id.caption_panel).getVisibility());

        // After recreation, the pages rebuilt from their stored arguments stay hidden, and a
        // second toggle shows them again.
        viewer = controller.recreate().get();
        assertEquals(View.INVISIBLE, page(viewer, 1).findViewById(R.id.caption_panel).getVisibility());
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, page(viewer, 1).findViewById(R.id.caption_panel).getVisibility());
    }
}
