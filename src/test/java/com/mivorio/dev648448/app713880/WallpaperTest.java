/*
 * Robolectric tests for setting a photo as wallpaper from the index screen and the viewer. With
 * the storage permission granted, the photo's asset bytes are expected to be copied into a folder
 * under the public Pictures directory. The copy must then be entered in the MediaStore images
 * table and offered through a "Set picture as" chooser around ATTACH_DATA. Without the permission,
 * the screen must ask with request code 2, directly or after a rationale dialog, and go on only
 * when the grant arrives. The helpers read what Robolectric's shadows recorded, so several checks
 * depend on the order of the calls before them.
 */
package com.mivorio.dev648448.app713880;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Where an export with the given name is expected; tests look for wallpaper.jpg first and
     * wallpaper1.jpg once that name is taken.
     */
    private static File exported(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Sonic Wallpaper/" + name);
    }

    /**
     * Reads a gallery asset so the exported copy can be compared with it byte for byte.
     */
    private static byte[] asset(String name) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("Gallery116886/gallery_713880_648448_116886/" + name)) {
            return in.readAllBytes();
        }
    }

    /** A scanner's row for the named export only, as the lookup by its DATA path finds it. */
    private static void scannedRow(Activity activity, String name, int id) {
        // Registers a fake cursor for queries on the images table that keeps the selection
        // arguments, so moveToFirst answers true only when the first one is the named export's
        // absolute path: the lookup finds a row for that file and none for any other.
        shadowOf(activity.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new BaseCursor() {
            private String[] selectionArgs;

            @Override
            public void setQuery(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
                this.selectionArgs = selectionArgs;
            }

            @Override
            public boolean moveToFirst() {
                return selectionArgs[0].equals(exported(name).getAbsolutePath());
            }

            @Override
            public int getColumnIndex(String column) {
                // Every column maps to index 0 and reads back as the given id, so whatever id
                // column the app asks for yields, for example, 7.
                return 0;
            }

            @Override
            public int getInt(int column) {
                return id;
            }

            @Override
            public void close() {
            }
        });
    }

    /** The row the app inserted last: the exported file's path, and the Uri the host answered. */
    private static Uri inserted(Activity activity, String name) {
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
        // Only the most recent insert is checked; earlier ones on the same resolver stay in the
        // list.
        ShadowContentResolver.InsertStatement last = inserts.get(inserts.size() - 1);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, last.getUri());
        assertEquals(exported(name).getAbsolutePath(), last.getContentValues().getAsString(MediaStore.Images.Media.DATA));
        // The expected row id is the count of inserts recorded so far, so the first insert is
        // expected to answer EXTERNAL_CONTENT_URI/1.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.size());
    }

    /** The "set as" chooser that was started, around ATTACH_DATA with the exported photo's row. */
    private static void assertSetAsChooser(Activity activity, Uri row) {
        // Consumes the next started activity, so it must follow the action that started the
        // chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Set picture as", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        assertEquals(row, attach.getData());
    }

    @Test
    public void grantedIndexExportsUniqueFilesAndStartsTheChooser() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Gallery116886 index = Robolectric.buildActivity(Gallery116886.class).setup().get();
        index.onContextItemSelected(ShareTest.contextItem(1, 2));
        // Position 2 is photo_3.jpg; with nothing exported yet it is expected as wallpaper.jpg.
        assertArrayEquals(asset("photo_3.jpg"), Files.readAllBytes(exported("wallpaper.jpg").toPath()));
        assertSetAsChooser(index, inserted(index, "wallpaper.jpg"));

        // With wallpaper.jpg now present, the next export is expected as wallpaper1.jpg, and the
        // scanner already holds row 7 for that path.
        scannedRow(index, "wallpaper1.jpg", 7);
        index.onContextItemSelected(ShareTest.contextItem(1, 0));
        assertArrayEquals(asset("photo_1.jpg"), Files.readAllBytes(exported("wallpaper1.jpg").toPath()));
        assertSetAsChooser(index, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"));
        // Still one insert: when the lookup finds the export's row, the chooser is expected to get
        // that row, id 7, and nothing new is inserted.
        assertEquals(1, shadowOf(index.getContentResolver()).getInsertStatements().size());
    }

    @Test
    public void grantedViewerSetsDirectlyWhereNoActivityTakesTheChooser() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Gallery116886_Content viewer = PhotoViewerTest.viewerAt(1).get();
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        assertArrayEquals(asset("photo_2.jpg"), Files.readAllBytes(exported("wallpaper.jpg").toPath()));
        assertSetAsChooser(viewer, inserted(viewer, "wallpaper.jpg"));

        // checkActivities(true) makes startActivity throw when no activity resolves the intent,
        // which is how the chooser is refused here.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        viewer.onContextItemSelected(ShareTest.contextItem(1, 0));
        // The second export still happens, and the test expects the wallpaper to be set directly,
        // with an analytics event whose action is "Set as wallpaper" logged under the GAv3 tag.
        assertTrue(exported("wallpaper1.jpg").exists());
        assertTrue(ShadowLog.getLogsForTag("GAv3").get(ShadowLog.getLogsForTag("GAv3").size() - 1).msg.contains("&ea=Set as wallpaper"));
        // Two change broadcasts, delivered by idling the main looper, must give exactly one
        // "Wallpaper set" toast.
        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void withoutPermissionItAsksAndTheGrantSetsIt() throws Exception {
        Gallery116886 index = Robolectric.buildActivity(Gallery116886.class).setup().get();
        index.onContextItemSelected(ShareTest.contextItem(1, 3));
        // Robolectric records the permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS; the next line consumes it so the later null check sees only
        // what the result causes.
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(index).getNextStartedActivity().getAction());

        // A denial must start nothing; only the grant for request code 2 resumes the pending
        // export of position 3, photo_4.jpg.
        index.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(index).getNextStartedActivity());
        index.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(asset("photo_4.jpg"), Files.readAllBytes(exported("wallpaper.jpg").toPath()));
        assertSetAsChooser(index, inserted(index, "wallpaper.jpg"));
    }

    @Test
    public void rationaleDialogAsksOnlyOnItsPositiveButton() {
        // With the rationale flag set, both screens are expected to show a dialog before any
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        Activity[] screens = {Robolectric.buildActivity(Gallery116886.class).setup().get(), PhotoViewerTest.viewerAt(0).get()};
        for (Activity screen : screens) {
            screen.onContextItemSelected(ShareTest.contextItem(1, 0));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Idling runs whatever the button click posted to the main looper before checking that
            // no request was made.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(screen).getLastRequestedPermission());

            // A second attempt shows a new dialog, and its positive button must issue the request
            // with code 2.
            screen.onContextItemSelected(ShareTest.contextItem(1, 0));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
        }
    }
}
