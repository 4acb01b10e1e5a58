/*
 * Shows the gallery's photos one per page in a swipeable pager, with captions that can be toggled,
 * a share action, and a way to set the current photo as wallpaper. Photos are read from the app's
 * assets, with their file names, titles and captions taken from parallel string-array resources.
 * The wallpaper path starts from a menu and runs through checkStoragePermission, optionally the
 * permission callback, then applyPhotoAsWallpaper, which uses exportPhotoToPictures and copyAsset.
 * The flag captionsVisible is shared with every page: new fragments start with it, page-change
 * callbacks and the captions menu push it to live pages, and it is saved under "CaptionState".
 * wallpaperPending links a direct wallpaper set to the receiver registered in onCreate and
 * unregistered in onDestroy.
 */
package com.mivorio.dev648448.app713880;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery116886_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so every instance of this screen shares it; here it only feeds shouldShowAds.
     */
    private static FeatureFlags featureFlags = new FeatureFlags();
    PhotoViewPager pager;
    PhotoPagerAdapter adapter;
    int currentPage = -1;

    // Config Values
    private boolean scrollToIntentIndex = true;
    /**
     * Fixed when the activity is constructed; it gates the wallpaper menu entries, the
     * context-menu action and applyPhotoAsWallpaper itself.
     */
    private boolean canSetWallpaper = !WallpaperSupport.isDisabled();
    private boolean canShare = true;
    private boolean defaultCaptionsOn = true;
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangeReceiver();
    /**
     * Set to true just before a direct WallpaperManager set and cleared on failure or by the
     * receiver, so wallpaper changes made elsewhere show no success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Only an initial value; onCreate and onRestoreInstanceState overwrite it before any page is
     * built.
     */
    private boolean captionsVisible = defaultCaptionsOn;
    /**
     * Assigned 2 in checkStoragePermission; onRequestPermissionsResult matches the literal 2, so
     * the two must stay equal.
     */
    private int storagePermissionRequestCode;
    private ImageLoader imageLoader = null;

    //Methods
    private Uri exportPhotoToPictures(int photoIndex, boolean isWallpaper){
        String fullAssetPath = getPhotoPath(photoIndex);
        File outFile = null;
        String fileName;
        String extension;
        Uri outputUri = null;
        Uri assetUri;

        if (fullAssetPath != "") {
            assetUri = Uri.parse(fullAssetPath);
            if (assetUri != null) {
                fileName = assetUri.getLastPathSegment();
                // The extension keeps its dot; for example, an asset path ending in "beach.png"
                // gives fileName "beach.png" and extension ".png".
                extension = fileName.substring(fileName.lastIndexOf("."));
            } else {
                return null;
            }
            File baseFolder;
            // Wallpaper exports replace the base name but keep the asset's extension, so
            // "beach.png" is saved as "wallpaper.png", or "wallpaper1.png" if that name exists.
            if (isWallpaper) {
                if (fileName != null && !"".equals(fileName)) {
                    extension = fileName.substring(fileName.lastIndexOf("."));
                    fileName = "wallpaper";
                } else {
                    fileName = "wallpaper";
                    extension = ".jpg";
                }
            } else {
                if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    extension = ".jpg";
                }
            }
            // getExternalStoragePublicDirectory arrived with API 8; older systems get the same
            // Pictures path built by hand from the storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                baseFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Sonic Wallpaper");
            } else {
                baseFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Sonic Wallpaper");
            }
            // mkdirs is not checked; if the folder cannot be made, the copy below throws and lands
            // in its catch.
            if (!baseFolder.exists()) {
                baseFolder.mkdirs();
            }
            String outLocation = baseFolder.getAbsolutePath();
            String outUri = null;
            if (outLocation != null) {
                // Picks the first free name so an earlier export is never overwritten.
                outUri = uniqueFileUri(outLocation, fileName, extension) ;
                if (outUri != null) {
                    outputUri = Uri.parse(outUri);
                    if (outputUri != null) {
                        outFile = new File(outputUri.getPath());
                    }
                }
            }
            if (outFile != null) {
                try {
                    // openFd only works for assets stored uncompressed in the package; otherwise
                    // it throws an IOException and the catch below handles it.
                    copyAsset(getResources().getAssets().openFd(fullAssetPath), outFile);
                    // The scan request lets the file reach the MediaStore, which
                    // applyPhotoAsWallpaper queries by path afterwards.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri));
                } catch (IOException e){
                    e.printStackTrace();
                    // A partial copy is removed, so applyPhotoAsWallpaper finds no file to register.
                    outFile.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }

        return outputUri;
    }

    private static String uniqueFileUri(String baseDir, String name, String ext){
        int i = 0;
        String attemptName = name + ext;
        File checkFile = new File(baseDir, attemptName);
        while (checkFile.exists()){
            attemptName = name + ++i + ext;
            checkFile = new File(baseDir, attemptName);
        }
        return "file://" + baseDir + File.separator + attemptName;
    }

    /**
     * The bounds check lets callers pass neighbour positions freely. instantiateItem returns the
     * live fragment or has the adapter create one, and also refreshes the adapter's weak reference
     * for that position.
     */
    private void updateFragmentCaptions(int position, boolean visible, boolean animated){
        if (position >= 0 && position < adapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) adapter.instantiateItem(pager, position);
            if (fragment != null) {
                fragment.setCaptionsVisible(visible, animated);
            }
        }
    }

    /**
     * Streams the asset to dest in 8 KB chunks. Both streams are closed in finally, and closing
     * the buffered output flushes its last bytes. Any IOException from copying or closing is
     * logged and rethrown, so the caller's catch can delete the partial file.
     */
    private static void copyAsset(AssetFileDescriptor src, File dest) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buffer = new byte[8192];
            int read = 0;

            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));

            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null){
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Builds a chooser around an ACTION_SEND intent whose stream is a content Uri formed from the
     * app's file provider authority plus the asset path. It returns null when sharing is off or
     * the index has no asset. The MIME type is always image/jpeg.
     */
    private Intent createShareIntent(int imageIndex){
        Intent result = null;
        Intent shareIntent = null;
        if (canShare) {
            if (canShare) {
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                String photoPath = getPhotoPath(imageIndex);
                if (photoPath != ""){
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev648448.app713880.provider.FileAssetProvider/" + photoPath));
                } else {
                    shareIntent = null;
                }
            } else {
                shareIntent = null;
            }
            if (shareIntent != null) {
                result = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return result;
    }

    /**
     * Maps a page index to its asset path by prefixing the gallery's asset folder to the resource
     * entry. Out-of-range indexes and empty entries give "", which every caller tests for before
     * using the path.
     */
    private String getPhotoPath(int index) {
        String assetName = "";
        String[] assetNames = getResources().getStringArray(R.array.Gallery116886_photo_files);
        if (index >= 0 && index < assetNames.length && assetNames[index] != "") {
            assetName = "Gallery116886/gallery_713880_648448_116886/" + assetNames[index];
        }
        return assetName;
    }

    /**
     * Two routes. Below API 9, unless the chooser is preferred, the asset is set directly through
     * WallpaperManager and WallpaperChangeReceiver reports success. Otherwise the photo is
     * exported to Pictures, given a MediaStore Uri and offered to a "set as" chooser; if nothing
     * handles that, WallpaperHelper or the direct route is used.
     */
    private void applyPhotoAsWallpaper(int photoIndex){
        if (canSetWallpaper) {
            // The direct route needs both an older platform and WallpaperHelper reporting no
            // support; all other cases fall to the export-and-chooser branch.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isSupported()) {
                // Apply wallpaper by using the WallpaperManager API
                String assetName = getPhotoPath(photoIndex);
                if (assetName != "") {
                    InputStream newWallpaperStream = null;
                    try {
                        // Set before setStream so that the ACTION_WALLPAPER_CHANGED broadcast
                        // caused by this call finds it true and shows the success toast.
                        wallpaperPending = true;
                        newWallpaperStream = getResources().getAssets().open(assetName);
                        WallpaperManager.getInstance(this).setStream(newWallpaperStream);
                        getString(R.string.Gallery116886_activity_title);
                        AnalyticsManager.sendEvent("Photo", "Set as wallpaper", assetName);
                        AnalyticsManager.logEvent("Photo", "Set as wallpaper");
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    } finally {
                        if (newWallpaperStream != null) {
                            try {
                                newWallpaperStream.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            }
            else if (canSetWallpaper) {
                String assetName = getPhotoPath(photoIndex);
                if (assetName != "") {
                    // canSetWallpaper is always true inside this branch, so the export is always
                    // saved under the "wallpaper" base name.
                    Uri exportUri = exportPhotoToPictures(photoIndex, canSetWallpaper);
                    File outFile = new File(exportUri.getPath());
                    String exportPath = outFile.getAbsolutePath();
                    Uri wallpaperUri = null;

                    // The media scan requested by the export runs asynchronously, so the row may
                    // or may not exist yet. An existing row's _ID is used when there is one;
                    // otherwise, if the file is on disk, a row holding only its path is inserted.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] { MediaStore.Images.Media._ID },
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[] { exportPath },
                            null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int column = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                        int id = cursor.getInt(column);
                        wallpaperUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    }
                    else if (outFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, exportPath);
                        wallpaperUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // The cursor is closed after both branches, including when the query matched
                    // nothing.
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (wallpaperUri != null) {
                        // ACTION_ATTACH_DATA with an image type lets the user pick an app that
                        // uses the image, such as a wallpaper setter. The MediaStore Uri gives
                        // those apps a content Uri rather than a raw file path.
                        Intent setWallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        setWallpaperIntent.setDataAndType(wallpaperUri, "image/*");
                        setWallpaperIntent.putExtra("mimeType", "image/*");
                        Intent chooserIntent = Intent.createChooser(setWallpaperIntent, getString(R.string.set_as_chooser_title));
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        getString(R.string.Gallery116886_activity_title);
                        AnalyticsManager.sendEvent("Photo", "Set picture as", assetName);
                        AnalyticsManager.logEvent("Photo", "Set picture as");
                        try {
                            // If no activity can handle the chooser this throws
                            // ActivityNotFoundException, and the catch below chooses a fallback.
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException e) {
                            // The direct WallpaperManager route below is used only when
                            // WallpaperHelper has no fallback of its own.
                            if (WallpaperHelper.hasChooserFallback()) {
                                WallpaperHelper.openFallback(this);
                            }
                            else {
                                try {
                                    // Apply wallpaper by using the WallpaperManager API
                                    if (assetName != "") {
                                        InputStream newWallpaperStream = null;
                                        try {
                                            // Same direct route as the older-platform branch; the
                                            // toast on success again comes from the receiver.
                                            wallpaperPending = true;
                                            newWallpaperStream = getResources().getAssets().open(assetName);
                                            WallpaperManager.getInstance(this).setStream(newWallpaperStream);
                                            getString(R.string.Gallery116886_activity_title);
                                            AnalyticsManager.sendEvent("Photo", "Set as wallpaper", assetName);
                                            AnalyticsManager.logEvent("Photo", "Set as wallpaper");
                                        } catch (IOException e2) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        } finally {
                                            if (newWallpaperStream != null) {
                                                try {
                                                    newWallpaperStream.close();
                                                } catch (IOException e2) {
                                                }
                                            }
                                        }
                                    }
                                } catch (NullPointerException e2) {}
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Writing to public Pictures needs WRITE_EXTERNAL_STORAGE. If it is already granted, the
     * current page is applied at once; otherwise the user is asked, with an explanation first when
     * the system suggests one. The grant comes back through onRequestPermissionsResult. Cancelling
     * the explanation dialog does nothing, so no request is made.
     */
    private void checkStoragePermission(){
        storagePermissionRequestCode = 2;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String permissionExplanation = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // Request permission
                                ActivityCompat.requestPermissions(Gallery116886_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        storagePermissionRequestCode);
                                break;
                            default:
                                break;
                        }
                    }
                };
                new AlertDialog.Builder(this)
                        .setMessage(permissionExplanation)
                        .setPositiveButton(android.R.string.ok, clickListener)
                        .setNegativeButton(android.R.string.cancel, clickListener)
                        .create()
                        .show();
            }
            else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        storagePermissionRequestCode);
            }
        }
        else {
            // Apply wallpaper
            applyPhotoAsWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * The page count and contents come from the photo_files array. fragmentRefs keeps weak
     * references to live page fragments by position, so caption toggles can reach off-screen pages
     * without keeping destroyed ones alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object){
            super.destroyItem(container, position, object);
            // The entry stays in the map but now yields null, which readers skip.
            WeakReference<Fragment> storedFragment = fragmentRefs.get(position);
            if (storedFragment != null) {
                storedFragment.clear();
            }
        }

        @Override
        public final int getCount() {
            // Reads the array on every call; its length is the page count used for all bounds
            // checks in the activity.
            return getResources().getStringArray(R.array.Gallery116886_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            PhotoViewerFragment f = null;
            Resources r = getResources();

            if (r != null) {
                String[] photoFiles = r.getStringArray(R.array.Gallery116886_photo_files);
                // Titles and captions are indexed by the same position, so both arrays need at
                // least as many entries as photo_files, or this throws.
                String[] photoTitles = r.getStringArray(R.array.Gallery116886_photo_titles);
                String[] photoCaptions = r.getStringArray(R.array.Gallery116886_photo_captions);

                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // New pages start with the activity's current caption state and share its
                    // image loader.
                    f = PhotoViewerFragment.newInstance("Gallery116886/gallery_713880_648448_116886/" + photoFiles[position],
                            photoTitles[position],
                            photoCaptions[position],
                            captionsVisible,
                            imageLoader);
                }
            }

            return f;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns a restored or existing fragment when there is one, so the
            // stored reference is replaced every time to point at the current object.
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment frag = (PhotoViewerFragment) obj;
                WeakReference<Fragment> existingRef = fragmentRefs.get(position);
                if (existingRef != null) {
                    existingRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(frag));
            }
            return obj;
        }
    }

    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent){
            // The toast appears only when this activity caused the change; any other wallpaper
            // change leaves the flag false and does nothing.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    // Abstract Method Overrides
    @Override
    protected final String getScreenName() {
        return "Photo";
    }
    @Override
    protected final String getScreenTitle() {
        return getString(R.string.Gallery116886_activity_title);
    }
    @Override
    protected final boolean usesBackNavigation() { return true; }
    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    @Override
    protected final boolean shouldShowAds() {
        return featureFlags.isEnabledFor(this, "none");
    }
    @Override
    protected final void initLayout() {
        setContentView(R.layout.photo_main);
    }
    @Override
    protected final int getThemeStyle() {
        // Swaps the two unpinned detail styles for their pinned counterparts; every other style
        // passes through unchanged.
        int resourceID = super.getThemeStyle();
        if (resourceID == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resourceID = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (resourceID == R.style.DetailOverrides_UnpinnedNoImage) {
            resourceID = R.style.DetailOverrides_PinnedNoImage;
        }
        return resourceID;
    }

    // Activity Overrides
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = false;
        // Menu group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share.
        // Group 2 is consumed without action, and any other group goes to the superclass.
        int currentItem = pager.getCurrentItem();

        if (currentItem != -1) {
            switch (item.getGroupId()) {
            case 1:
                if (canSetWallpaper) {
                    // Apply Wallpaper
                    checkStoragePermission();
                }
                result = true;
                break;
            case 2:
                result = true;
                break;
            case 3:
                if (canShare) {
                    Intent shareIntent = createShareIntent(currentItem);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                result = true;
                break;
            }
        }
        if (!result) {
            result = super.onContextItemSelected(item);
        }
        return result;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();

        // Initialize caption state
        if (savedInstanceState != null){
            // A saved bundle without the key falls back to visible captions.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        else {
            captionsVisible = defaultCaptionsOn;
        }

        // Created before setAdapter below, because the adapter's getItem hands this loader and
        // captionsVisible to every new page.
        imageLoader = ImageLoader.create(this);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered for this activity's whole life and unregistered in onDestroy, so success
        // toasts can arrive while another app handles the change.
        registerReceiver(wallpaperChangedReceiver, intentFilter);

        // Main Layout Sequence
        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Converts 16 dp to pixels for the gap between pages; at a density of 2.0 this is 32 px.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
        if (scrollToIntentIndex) {
            int indexPosition = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // A caller can open the viewer at a given photo; a missing extra or -1 leaves the
                // pager on its first page, and the jump is made without animation.
                indexPosition = extras.getInt("index_position", -1);
            }
            if (indexPosition != -1){
                pager.setCurrentItem(indexPosition, false);
            }
        }
        // Add the adview banner
        AdBanner.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.BannerSize.CONTENT);
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo){
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (canSetWallpaper) {
            // Group ids 1 and 3 are the keys onContextItemSelected switches on; item ids are all
            // 0.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (canShare) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // The caption and wallpaper items come from the menu resource and are removed when
            // their feature is off; share is added in code instead.
            if (!defaultCaptionsOn) {
                menu.removeItem(R.id.captions);
            }
            if (!canSetWallpaper) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        MenuItem shareItem = null;
        if (canShare) {
            shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        unregisterReceiver(wallpaperChangedReceiver);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
        case R.id.share:
            result = true;
            Intent shareIntent = createShareIntent(pager.getCurrentItem());
            startActivity(shareIntent);
            break;
        case R.id.captions:
            result = true;
            // The flag is flipped first so that pages created later also pick it up. The current
            // page animates, and the other live pages, found through the adapter's weak
            // references, switch at once; cleared references yield null and are skipped.
            captionsVisible = !captionsVisible;
            int idx = pager.getCurrentItem();
            updateFragmentCaptions(idx, captionsVisible, true);
            for (int i = 0; i < adapter.getCount(); i++) {
                WeakReference<Fragment> pageRef = adapter.fragmentRefs.get(i);
                PhotoViewerFragment fragment = null;
                if (pageRef != null) {
                    fragment = (PhotoViewerFragment) pageRef.get();
                }
                if (i != idx && fragment != null){
                    fragment.setCaptionsVisible(captionsVisible, false);
                }
            }
            break;
        case R.id.set_as_wallpaper:
            result = true;
            checkStoragePermission();
            break;
        }
        if (!result) {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
        case 2:
            // The result arrays are empty when the request is interrupted, which is treated like a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Apply wallpaper
                applyPhotoAsWallpaper(pager.getCurrentItem());
            }
            break;
        default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState){
        if (savedInstanceState != null) {
            // Reapplies the same key read in onCreate; pages built before this point are brought
            // in line by the page-change callbacks.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Read back under the same key in onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    // ViewPager Listener Overrides
    @Override public final void onPageScrollStateChanged(int state) {
    }
    /**
     * Applies the current caption state without animation to pages position and position+1; a
     * position+1 past the last page is ignored.
     */
    @Override public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
        updateFragmentCaptions(position, captionsVisible, false);
        updateFragmentCaptions(position + 1, captionsVisible, false);
    }
    @Override
    public final void onPageSelected(int position) {
        pager.currentPageTarget = null;
        updateFragmentCaptions(position, captionsVisible, false);
    }
}
