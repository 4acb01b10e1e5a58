/*
 * Shows the photos bundled in the app's assets as a grid of square thumbnails, opens a tapped
 * photo in a detail activity, and offers a long-press menu to share a photo or use it as the
 * wallpaper. The adapter turns names from a string array into asset paths under a fixed folder and
 * loads them through ImageLoader. A context menu item carries the adapter position as its item id
 * and the action as its group id, and onContextItemSelected decodes both. For wallpaper it checks
 * the storage write permission (storing pendingIndex for the permission callback); setPhotoAs then
 * copies the asset to public storage, finds or inserts its MediaStore row and offers a "set as"
 * chooser, or writes the asset to WallpaperManager. A receiver registered in onCreate and removed
 * in onDestroy toasts once after a wallpaper change this screen started, using the shared
 * wallpaperPending flag.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery116886 extends MivorioActivity {

    /**
     * A value of -1 means no theme has been resolved yet; onCreate fills it from ThemeResolver
     * only in that case.
     */
    int themeResId = -1;

    /**
     * Runs on every system wallpaper-changed broadcast, but only toasts while wallpaperPending is
     * set. It clears the flag afterwards, so later changes made elsewhere stay silent.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private int selectedIndex = -1;

    /**
     * Read once when the activity is constructed; it controls both whether the wallpaper menu
     * entry appears and whether setPhotoAs does anything.
     */
    private boolean wallpaperEnabled = !WallpaperSupport.isDisabled();
    private boolean shareEnabled = true;
    /**
     * Set to true just before WallpaperManager.setStream is called and reset to false when that
     * attempt throws IOException; WallpaperReceiver reads and clears it.
     */
    private boolean wallpaperPending = false;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    @Override
    protected final boolean shouldShowAds() {
        // Asks the shared FeatureFlags instance about the key "none" for this activity.
        return featureFlags.isEnabledFor(this, "none");
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Static, so every instance of this screen shares one FeatureFlags object.
     */
    private static FeatureFlags featureFlags = new FeatureFlags();

    /**
     * Provides one grid cell for each entry in the photo index string array; each cell's position
     * is also the index that the context menu later passes to getPhotoPath.
     */
    public final class PhotoIndexAdapter extends RecyclerView.Adapter {

        private ImageLoader imageLoader = null;

        /**
         * Positions from this array reach getPhotoPath, which indexes
         * R.array.Gallery116886_photo_files instead, so that array needs an entry at every
         * position this one has.
         */
        int photoIndexArrayId = R.array.Gallery116886_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private Context context;
        private final LayoutInflater inflater;

        public PhotoIndexAdapter(Context context) {
            resources = Gallery116886.this.getResources();
            this.photoFiles = resources.getStringArray(photoIndexArrayId);

            this.context = context;
            inflater = LayoutInflater.from(context);

            imageLoader = ImageLoader.create(context);
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder h = (ThumbnailHolder) holder;
            if ((h != null) && (h.thumbnail != null)) {

                // The same folder prefix as in getPhotoPath; for an entry "beach.jpg" the path is
                // the prefix followed by "beach.jpg", an asset path rather than a file path.
                String imagePath = "Gallery116886/gallery_713880_648448_116886/" + this.photoFiles[position];
                ImageLoadTask task = new ImageLoadTask(h.thumbnail, imagePath);
                // The view is tagged with the path before loading. If loadDrawable returns a
                // drawable at once, it is shown and the tag is cleared; otherwise the view keeps
                // the tag and the task built above, which holds this view and path, is what
                // loadDrawable was given.
                h.thumbnail.setTag(imagePath);

                BitmapDrawable drawable = imageLoader.loadDrawable(imagePath, task);

                if (drawable != null) {
                    h.thumbnail.setImageDrawable(drawable);
                    h.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent's context rather than the inflater field, and attachToRoot
            // is false because RecyclerView attaches the view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view);
        }



        /**
         * Holds one thumbnail cell and handles both a tap (open the photo) and a long-press (build
         * the context menu) for it.
         */
        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            public ThumbnailHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                // With both actions off, no context-menu listener is set, so a long-press on a
                // cell opens no menu.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Makes each cell a square of the size computed in onCreate; this relies on
                    // onCreate computing thumbnailSize before the adapter is attached.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                int index = this.getAdapterPosition();

                // The detail activity is resolved by name at run time; if the class can't be
                // found, the exception is caught and the tap does nothing.
                String klass = "com.mivorio.dev648448.app713880.Gallery116886_Content";
                Class activity = null;
                try {
                    activity = Class.forName(klass);
                    Intent launchIntent = new Intent(Gallery116886.this, activity);
                    // CLEAR_TOP makes an existing detail activity in the task come to the front,
                    // finishing any activities above it.
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    launchIntent.putExtra("index_position", index);
                    SafeLauncher.launch(Gallery116886.this, launchIntent);
                } catch (ClassNotFoundException e) {
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // If the holder has no adapter position this is -1 (RecyclerView.NO_POSITION), and
                // onContextItemSelected hands items with id -1 to the superclass.
                int index = this.getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // Group 1 means wallpaper and group 3 means share, and the item id carries the
                    // position; onContextItemSelected switches on exactly these values.
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    int permissionRequestCode;
    private int pendingIndex;

    private Uri exportImage(int index, boolean forWallpaper) {
        Uri exportUri = null;

        String assetPath = getPhotoPath(index);
        if (assetPath != "") {

            Uri sourceFile = Uri.parse(assetPath);
            if (sourceFile != null) {
                String filename = sourceFile.getLastPathSegment();
                // The extension keeps its dot: "beach.png" gives ".png".
                String extension = filename.substring(filename.lastIndexOf("."));

                // For wallpaper the base name becomes "wallpaper" with the original extension, so
                // "beach.png" is saved as "wallpaper.png", or "wallpaper1.png" if that already
                // exists. Otherwise the original name is kept, and "image.jpg" is used only when
                // the name is empty.
                if (forWallpaper) {
                    if ((filename != null) && (!"".equals(filename))) {
                        extension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    } else {
                        filename = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if ((filename == null) || ("".equals(filename))) {
                        filename = "image";
                        extension = ".jpg";
                    }
                }

                File photoDirectory;
                // getExternalStoragePublicDirectory exists from API 8 (FROYO), so older systems
                // build the same Pictures path by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    photoDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Sonic Wallpaper");
                } else {
                    photoDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Sonic Wallpaper");
                }

                // Creates the folder and any missing parents the first time an image is exported.
                if (!photoDirectory.exists()) {
                    photoDirectory.mkdirs();
                }

                String destDir = photoDirectory.getAbsolutePath();
                if (destDir != null) {
                    String destFile = uniqueFileUri(destDir, filename, extension);
                    if (destFile != null) {
                        exportUri = Uri.parse(destFile);
                    }

                    File destination = null;
                    if (exportUri != null) {
                        destination = new File(exportUri.getPath());
                    }
                    if (destination != null) {
                        try {
                            // AssetManager.openFd works only for assets stored uncompressed in the
                            // package; otherwise it throws an IOException, which reaches the catch
                            // below.
                            copyStream(getResources().getAssets().openFd(assetPath), destination);

                            // The scan request is asynchronous, which is why setPhotoAs must
                            // insert a MediaStore row itself when its query finds none yet.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportUri));
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A partial copy is removed, so the caller finds no file to register.
                            destination.delete();
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }

        return exportUri;
    }

    /**
     * Builds the asset path for one photo. The index must lie within
     * R.array.Gallery116886_photo_files, and an empty entry yields the empty string, which the
     * callers treat as "no photo".
     */
    private String getPhotoPath(int index) {
        String photoPath = "";

        String[] photoFiles = getResources().getStringArray(R.array.Gallery116886_photo_files);
        if (photoFiles[index] != "") {
            photoPath = "Gallery116886/gallery_713880_648448_116886/" + photoFiles[index];
        }

        return photoPath;
    }

    private static String uniqueFileUri(String path, String requested, String extension) {
        String fileUri = null;

        int count = 0;
        String filename = requested + extension;
        File f = new File(path, filename);
        while (f.exists()) {
            count++;
            filename = requested + count + extension;
            f = new File(path, filename);
        }
        fileUri = "file://" + path + File.separator + filename;

        return fileUri;
    }

    /**
     * Streams the asset into destinationFile in 8 KB chunks and rethrows any IOException after
     * logging it, so exportImage can remove the partial file.
     */
    private static void copyStream(AssetFileDescriptor source, File destinationFile) throws IOException {
        InputStream bis = null;
        OutputStream bos = null;
        try {
            byte[] buf = new byte[8192];

            bis = new BufferedInputStream(source.createInputStream());
            bos = new BufferedOutputStream(new FileOutputStream(destinationFile));

            int c;
            // read returns -1 only at end of stream, and only c bytes are written because the last
            // read may fill just part of the buffer.
            while ((c = bis.read(buf)) != -1) {
                bos.write(buf, 0, c);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
                if (bos != null) {
                    // Closing the buffered output also flushes its last bytes, so a failure here
                    // is rethrown as well and counts as a failed copy.
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;

    // 0 = list, 1 = grid
    private int layoutType = 1;
    /**
     * Set in onCreate to the side length of a square cell in pixels; 0 until then.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    private PhotoIndexAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The receiver is registered for the whole life of the activity and must be unregistered
        // in onDestroy to avoid leaking it.
        IntentFilter wallpaperIntent = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperIntent);

        if (themeResId == -1) {
            themeResId = ThemeResolver.resolve(this);
        }

        setupViews();

        recyclerView = this.findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            int screenWidth = display.getWidth();
            int screenHeight = display.getHeight();
            // Starts from a third of the shorter side, then rounds the column count up so the
            // cells fill the width exactly. For 1000 x 1800 pixels: min(333, 600) = 333, and 1000
            // / 333 = 3 but 3.003 is larger, so there are 4 columns and each cell is 1000 / 4 =
            // 250. For 1080 x 1920 the division is exact: 3 columns of 360.
            thumbnailSize = Math.min(screenWidth / 3, screenHeight / 3);
            columnCount = screenWidth / thumbnailSize;
            if (columnCount < (double) screenWidth / thumbnailSize) {
                columnCount++;
            }
            thumbnailSize = screenWidth / columnCount;

            // Tells RecyclerView that changes to its items never change its own size, so it can
            // skip relayout of itself on updates.
            recyclerView.setHasFixedSize(true);

            // layoutType is 1 here, so the grid branch with columnCount columns is the one taken.
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoIndexAdapter(this);

            // The spacing decoration is added only for the grid layout.
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }
            recyclerView.setAdapter(adapter);

        }

        // The content-size banner goes into the contentAdLayout view, whether or not the recycler
        // was found.
        AdBanner.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.BannerSize.CONTENT);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Turns the photo at index into wallpaper. On GINGERBREAD or later, or when WallpaperHelper
     * reports support, it exports the image and offers a "set as" chooser, falling back to setting
     * the wallpaper directly. On other systems it writes the asset straight to WallpaperManager.
     */
    private void setPhotoAs(int index) {
        if (wallpaperEnabled) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || (WallpaperHelper.isSupported())) {
                if (wallpaperEnabled) {
                    String photoPath = getPhotoPath(index);
                    if (photoPath != "") {
                        // wallpaperEnabled is true at this point, so the file is exported under
                        // the "wallpaper" base name.
                        Uri exportFile = exportImage(index, wallpaperEnabled);
                        File filePath = new File(exportFile.getPath());
                        String filepath = filePath.getAbsolutePath();

                        Uri contentUri = null;

                        // Looks for an existing MediaStore image row whose DATA column equals the
                        // exported file's absolute path.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filepath}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            // Builds the content Uri as the images collection Uri with the row id
                            // appended.
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else {
                            // If the scan hasn't been realised yet, insert the media record.
                            if (filePath.exists()) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, filepath);
                                contentUri = Gallery116886.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }
                        }

                        // Closes the cursor whichever branch produced the Uri.
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (contentUri != null) {
                            // ACTION_ATTACH_DATA with an image type asks installed apps that
                            // accept "set as" requests to take the image, and the chooser lets the
                            // user pick one.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(contentUri, "image/*");
                            intent.putExtra("mimeType", "image/*");

                            Intent setAsIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            setAsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getString(R.string.Gallery116886_activity_title);
                            // Both analytics calls record the "Set picture as" action, and the
                            // first also carries the asset path as its label.
                            AnalyticsManager.sendEvent("Photo", "Set picture as", photoPath);
                            AnalyticsManager.logEvent("Photo", "Set picture as");

                            try {
                                Gallery116886.this.startActivity(setAsIntent);
                            } catch (ActivityNotFoundException e) {
                                // No app took the chooser intent; WallpaperHelper's fallback is
                                // used if it reports one, otherwise the wallpaper is set directly
                                // from the asset.
                                boolean enabled = WallpaperHelper.hasChooserFallback();

                                if (enabled) {
                                    WallpaperHelper.openFallback(this);
                                } else {
                                    // No activity can take the image, so set it as wallpaper directly
                                    try {
                                        if (photoPath != "") {
                                            InputStream photo = null;
                                            try {
                                                // The flag is raised before setStream so that the
                                                // wallpaper-changed broadcast it causes is matched
                                                // to this request, and it is lowered again if the
                                                // stream can't be read.
                                                wallpaperPending = true;

                                                photo = getResources().getAssets().open(photoPath);
                                                WallpaperManager wpManager = WallpaperManager.getInstance(Gallery116886.this);
                                                wpManager.setStream(photo);

                                                getString(R.string.Gallery116886_activity_title);
                                                AnalyticsManager.sendEvent("Photo", "Set as wallpaper", photoPath);
                                                AnalyticsManager.logEvent("Photo", "Set as wallpaper");
                                            } catch (IOException ex) {
                                                wallpaperPending = false;

                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            } finally {
                                                if (photo != null) {
                                                    try {
                                                        photo.close();
                                                    } catch (IOException ex) {
                                                    }
                                                }
                                            }
                                        }
                                    } catch (NullPointerException ex) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // The route for systems below GINGERBREAD that WallpaperHelper does not support:
                // no export or chooser, only a direct write of the asset to WallpaperManager.
                String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    InputStream photo = null;
                    try {
                        wallpaperPending = true;

                        photo = getResources().getAssets().open(photoPath);
                        WallpaperManager wpManager = WallpaperManager.getInstance(Gallery116886.this);
                        wpManager.setStream(photo);

                        getString(R.string.Gallery116886_activity_title);
                        AnalyticsManager.sendEvent("Photo", "Set as wallpaper", photoPath);
                        AnalyticsManager.logEvent("Photo", "Set as wallpaper");
                    } catch (IOException e) {
                        wallpaperPending = false;

                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    } finally {
                        if (photo != null) {
                            try {
                                photo.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Decodes the menu built in ThumbnailHolder, where the group id selects the action and the
        // item id is the photo position. Each of the groups 1, 2 and 3 is consumed (returns true)
        // even when its action is switched off.
        boolean result = false;

        int index = item.getItemId();

        if (index != -1) {
            switch (item.getGroupId()) {

                case 1:
                    if (wallpaperEnabled) {
                        // Check permissions
                        permissionRequestCode = 2;
                        pendingIndex = index;
                        // With the permission already granted, the wallpaper flow runs at once.
                        // Otherwise the user is shown a rationale dialog first, or asked directly.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery116886.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Explain to the user why the permission is needed before asking again.
                                String message = getString(R.string.file_save_permission_request);

                                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery116886.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                                break;

                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    }
                                };

                                // OK starts the permission request and Cancel does nothing, so
                                // pendingIndex waits unused until the next choice.
                                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                            }
                        } else {
                            setPhotoAs(index);
                        }
                    }

                    result = true;
                    break;
                // Group 2 is accepted but does nothing.
                case 2:
                    result = true;
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent intent = null;

                        if (shareEnabled) {
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");

                            String photoPath = getPhotoPath(index);
                            if (photoPath != "") {
                                // The shared Uri points at the app's file asset provider with the
                                // asset path appended, and the type is always sent as image/jpeg.
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev648448.app713880.provider.FileAssetProvider/" + photoPath));

                                intent = Intent.createChooser(intent, this.getString(R.string.share_using));
                            } else {
                                intent = null;
                            }

                            if (intent != null) {
                                startActivity(intent);
                            }
                        }
                    }
                    result = true;
                    break;
                default:
                    result = super.onContextItemSelected(item);
                    break;
            }
        } else {
            result = super.onContextItemSelected(item);
        }

        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 2:
                // If request is cancelled, the result arrays are empty.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // Uses the index saved when the wallpaper item was chosen; an empty result
                    // array, which means the request was cancelled, is treated like a denial.
                    setPhotoAs(pendingIndex);
                }

                return;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public final String[] getActivityClasses() {
        // Returns the class names listed in the activity_000_classes string array.
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    @Override
    protected final boolean usesBackNavigation() {
        // Returns false, so this screen does not use back navigation.
        return false;
    }

    @Override
    protected final String getScreenTitle() {
        return getString(R.string.Gallery116886_activity_title);
    }


}
