/*
 * Opens whatever activity the manifest marks as launcher, waits for image loading, prints the
 * title together with the grid's item and child counts, and saves a PNG of the whole window. The
 * NATIVE graphics mode makes Robolectric draw real pixels, so the screenshot is not blank.
 */
package com.mivorio.dev648448.app713880;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start on the host (Robolectric): opens the manifest's launcher activity, prints what its
 * screen shows and draws it to target/start.png. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the launch intent's component rather than being named here, so the
        // run follows whatever the manifest declares.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Lets thumbnails from the background loader reach their views before the grid is counted
        // and drawn.
        Loading.settle();
        View root = activity.getWindow().getDecorView();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // getItemCount counts every thumbnail in the adapter, while getChildCount counts only
        // those laid out on screen.
        System.out.println("Started " + launcher.getSimpleName() + ": \"" + activity.getTitle() + "\", "
                + grid.getAdapter().getItemCount() + " thumbnails, " + grid.getChildCount() + " shown");
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The target directory must already exist, because FileOutputStream doesn't create missing
        // directories.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png (" + root.getWidth() + "x" + root.getHeight() + ")");
    }
}
