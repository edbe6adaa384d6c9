/*
 * Shows the photos bundled in the app's assets as a grid or list of square thumbnails, taking the
 * file names from string array resources, and opens a detail screen for the tapped index. A long
 * press offers a context menu whose item id carries the adapter position and whose group id picks
 * the action: set as wallpaper or share. Setting a wallpaper first checks the external storage
 * write permission, keeping the index in pendingPosition across the asynchronous permission
 * request. It then either streams the asset straight to WallpaperManager or copies it to the
 * public Pictures folder, registers it with the media store and launches a "set as" chooser. A
 * receiver registered in onCreate and unregistered in onDestroy shows a success toast only while
 * the wallpaperChanging flag is set.
 */
package com.obbevia.angry;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery120768 extends AndromoActivity implements PhotoClickListener {

    /**
     * Static, so the static nested view holder can read it when deciding whether to attach a
     * context menu.
     */
    private static boolean canShare = true;

    /**
     * Evaluated once when the class loads, so every instance and every view holder sees the same
     * value for the life of the process.
     */
    private static boolean canSetWallpaper = !DeviceCapabilities.isWallpaperDisabled();

    /**
     * Starts at -1 as "not resolved yet", so onCreate looks the category id up only when it is
     * still unset.
     */
    int galleryId = -1;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    PhotoAdapter adapter;

    /**
     * Index of the photo to use as wallpaper, stored before a permission request because
     * onRequestPermissionsResult only receives the request code and must call setWallpaper with
     * it.
     */
    private int pendingPosition;

    private int selectedIndex = -1;
    /**
     * Set just before a wallpaper change is started and cleared by the receiver or on failure, so
     * the success toast appears only for changes made from this screen.
     */
    private boolean wallpaperChanging = false;
    private final WallpaperReceiver wallpaperChangedReceiver = new WallpaperReceiver();

    /**
     * Request code reused by the rationale dialog's OK button; it is set to 2, the value
     * onRequestPermissionsResult handles.
     */
    int permissionRequestCode;

    private static AndromoActivity.ParentActivityHelper navigationHelper = new AndromoActivity.ParentActivityHelper();

    /**
     * Binds one thumbnail per entry of the photo index array, with the item count equal to that
     * array's length; clicks and context menu choices are reported back by adapter position.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private BitmapLoader imageLoader = null;

        /**
         * Thumbnail file names come from this array, while getPhotoPath reads a second array with
         * the same position, so both arrays must list the photos in the same order and with the
         * same length.
         */
        int photoArrayId = R.array.Gallery120768_photo_index_files;
        String[] photoFiles;

        Resources resources;

        private int thumbnailSize;

        private final LayoutInflater inflater;
        private PhotoClickListener listener;

        /**
         * Reads the file name array once here, so resource changes after construction are not
         * seen; thumbnailSize is the side length of each square cell.
         */
        public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = BitmapLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayId);
            this.thumbnailSize = thumbnailSize;
            this.listener = listener;
        }


        /**
         * Static nested class, so it cannot reach the activity's instance state and works only
         * through the listener and the two static flags.
         */
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            private PhotoClickListener clickListener;

            ImageView thumbnail = null;


            public ThumbnailViewHolder(View itemView, int thumbnailSize, PhotoClickListener listener) {
                super(itemView);
                clickListener = listener;
                itemView.setOnClickListener(this);
                // When neither wallpaper nor sharing is allowed, no context menu listener is
                // attached and a long press opens no menu at all.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);
                // Forces the thumbnail to a square of thumbnailSize pixels, which onCreate sets to
                // the computed column width.
                if (thumbnail != null)
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the item
                    // is being removed or rebound; the value is passed to openPhotoDetail
                    // unchanged.
                    int position = getAdapterPosition();
                    clickListener.openPhotoDetail(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item id below, which onContextItemSelected
                // reads back as the photo index; -1 there means no position.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                // Add menu options for devices on which we did not disable the option.
                if (canSetWallpaper) {
                    // Group 1 selects the wallpaper action and group 3 the share action in
                    // onContextItemSelected.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        @Override
        public final ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent but without attaching, letting the RecyclerView add the row
            // itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(view, thumbnailSize, listener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailViewHolder thumbnailholder = (ThumbnailViewHolder) holder;
            if (thumbnailholder != null && thumbnailholder.thumbnail != null) {
                // Thumbnails live in the same asset folder that getPhotoPath uses for the full
                // photos.
                String picturePath = "Gallery120768/gallery_726261_633959_120768/" + photoFiles[position];
                ImageLoadRequest request = new ImageLoadRequest(thumbnailholder.thumbnail, picturePath);
                // The tag is set to the path before loading and cleared only when a drawable comes
                // back at once, so a view whose image has not arrived yet still carries the path
                // it was bound to.
                thumbnailholder.thumbnail.setTag(picturePath);
                BitmapDrawable drawable = imageLoader.loadDrawable(picturePath, request);
                if (drawable != null) {
                    thumbnailholder.thumbnail.setImageDrawable(drawable);
                    thumbnailholder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final int getItemCount() {
            // Zero entries in the array give an empty list with no error.
            return photoFiles.length;
        }

    }

    /**
     * Inner, not static, because it reads and clears the activity's wallpaperChanging flag.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Wallpaper changes made by other apps also broadcast this action; the flag check
            // keeps them from producing a toast.
            if (wallpaperChanging) {
                android.widget.Toast.makeText(context, R.string.wallpaper_set_successfully, android.widget.Toast.LENGTH_LONG).show();
                wallpaperChanging = false;
            }
        }
    }

    /**
     * Copies the asset for the given photo index into the public Pictures folder under a name no
     * existing file uses, asks the media scanner to index it and returns its file URI. The
     * fromAssets flag only decides the base name: "wallpaper" when true, the asset's own last path
     * segment when false.
     */
    private Uri exportWallpaperFile(int index, boolean fromAssets) {
        String photoPath = getPhotoPath(index);
        if (photoPath == "") {
            return null;
        }

        Uri fileUri = Uri.parse(photoPath);
        if (fileUri == null) {
            return null;
        }

        String lastSegment = fileUri.getLastPathSegment();
        String basename = "image";
        String extension = ".jpg";
        // The extension keeps its dot, so "photo.png" gives ".png"; with no dot, lastIndexOf
        // returns -1 and substring throws.
        int extensionIndex = lastSegment.lastIndexOf(".");
        extension = lastSegment.substring(extensionIndex);

        // setWallpaper passes canSetWallpaper, which is true there, so this branch is the one
        // taken from that caller.
        if (fromAssets) {
            if (lastSegment != null && !"".equals(lastSegment)) {
                basename = "wallpaper";
                extensionIndex = lastSegment.lastIndexOf(".");
                extension = lastSegment.substring(extensionIndex);
            } else {
                // fallback
                basename = "wallpaper";
                extension = ".jpg";
            }
        } else {
            // Here the full last segment, extension included, becomes the base name and the
            // extension found above is still appended.
            if (lastSegment != null && !"".equals(lastSegment)) {
                basename = lastSegment;
            } else {
                // fallback
                basename = "image";
                extension = ".jpg";
            }
        }

        File picturesRootDir;
        // From API level 8 the platform's public Pictures directory is used; older devices get a
        // hand-built "Pictures" folder at the root of external storage.
        if (Build.VERSION.SDK_INT >= 8) {
            picturesRootDir = new File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper HD Of Angry Birds");
        } else {
            picturesRootDir = new File(android.os.Environment.getExternalStorageDirectory() + File.separator +
                "Pictures" + File.separator + "Wallpaper HD Of Angry Birds");
        }

        // mkdirs creates any missing parent folders too; its result is not checked, so a failure
        // shows up later as an IOException during the copy.
        if (!picturesRootDir.exists()) {
            picturesRootDir.mkdirs();
        }

        String destFileUri = picturesRootDir.getAbsolutePath();
        if (destFileUri != null) {
            // For example, with "wallpaper.jpg" and "wallpaper1.jpg" already present, the
            // destination becomes "wallpaper2.jpg".
            destFileUri = uniqueFileUri(destFileUri, basename, extension);
        }

        fileUri = null;
        File destFile = null;
        if (destFileUri != null) {
            fileUri = Uri.parse(destFileUri);
            if (fileUri != null) {
                destFile = new File(fileUri.getPath());
            }
        }

        if (destFile != null) {
            try {
                // openFd gives an AssetFileDescriptor, which copyAssetToFile turns into the input
                // stream for the copy.
                copyAssetToFile(getResources().getAssets().openFd(photoPath), destFile);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                return fileUri;
            } catch (IOException ie) {
                ie.printStackTrace();
                // A partial copy is removed, so that setWallpaper finds no file to offer.
                destFile.delete();
                android.widget.Toast.makeText(this, R.string.failed_to_set_wallpaper, android.widget.Toast.LENGTH_LONG).show();
            }
        }

        // After a failed copy this still returns the URI of the deleted file; setWallpaper then
        // finds neither a media store row nor a file, gets a null final URI and launches nothing.
        return fileUri;
    }

    private static String uniqueFileUri(String destDir, String basename, String extension) {
        String fileName = basename + extension;
        int i = 0;
        File f = new File(destDir, fileName);
        while (f.exists()) {
            i++;
            fileName = basename + i + extension;
            f = new File(destDir, fileName);
        }

        return "file://" + destDir + File.separator + fileName;
    }

    /**
     * Streams the asset into destFile, creating or truncating the file; errors are printed and
     * rethrown so the caller can delete the partial file.
     */
    private static void copyAssetToFile(android.content.res.AssetFileDescriptor assetFd, File destFile) throws IOException {
        InputStream is = null;
        OutputStream os = null;

        try {
            // 8 KB chunks; read returns -1 only at end of stream, and each write uses the actual
            // count read, so a short final chunk is not padded.
            byte[] readBuf = new byte[8192];
            is = new BufferedInputStream(assetFd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(destFile));

            while (true) {
                int bytesRead = is.read(readBuf);
                if (bytesRead == -1) {
                    break;
                } else {
                    os.write(readBuf, 0, bytesRead);
                }
            }
        } catch (IOException ie) {
            ie.printStackTrace();
            throw ie;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    /**
     * Maps a photo index to its asset path, or to the empty string when the array entry is empty;
     * an index outside the array throws.
     */
    private String getPhotoPath(int index) {
        String photoPath = "";
        String[] photoFileNames = getResources().getStringArray(R.array.Gallery120768_photo_files);
        // The comparison is by reference, not by content.
        if (photoFileNames[index] != "") {
            photoPath = "Gallery120768/gallery_726261_633959_120768/" + photoFileNames[index];
        }
        return photoPath;
    }

    /**
     * Sets the photo at the given index as wallpaper. Before API level 9, and only when
     * WallpaperSupport does not ask for a chooser, the asset stream goes straight to
     * WallpaperManager; otherwise the file is exported and handed to a "set as" chooser.
     */
    private void setWallpaper(int index) {
        if (canSetWallpaper) {
            // Direct setting needs no exported file and no media store row, so this branch never
            // touches external storage.
            if ((Build.VERSION.SDK_INT) < 9 && !WallpaperSupport.useSetAsChooser()) {
                // Set the wallpaper directly from the asset stream.
                String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    try {
                        // Raised before setStream so that the wallpaper-changed broadcast it
                        // causes produces the success toast.
                        wallpaperChanging = true;
                        java.io.InputStream picStream = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(picStream);
                        } finally {
                            picStream.close();
                        }

                        getActivityTitleForAnalytics();
                    } catch (IOException ioe) {
                        wallpaperChanging = false;
                        android.widget.Toast.makeText(this, R.string.failed_to_set_wallpaper, android.widget.Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (canSetWallpaper) {
                    String photoPath = getPhotoPath(index);
                    if (photoPath != "") {
                        // The exported file needs the write permission that onContextItemSelected
                        // checks before calling this method.
                        Uri fileUri = exportWallpaperFile(index, canSetWallpaper);
                        File destFile = new File(fileUri.getPath());
                        String destFilePath = destFile.getAbsolutePath();

                        // Look up the media store entry of the exported file.
                        Uri finalFileUri = null;
                        long rowId = -1;
                        String[] projection = { MediaStore.Images.Media._ID };
                        // Matches the exported file's absolute path against the media store's
                        // _data column to find the row id the media scanner may already have
                        // created.
                        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            projection,
                            "_data=? ",
                            new String[] { destFilePath },
                            null);
                        // With a row, the content URI is EXTERNAL_CONTENT_URI plus the row id, for
                        // example ".../images/media/42" for row 42.
                        if (c != null && c.moveToFirst()) {
                            rowId = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
                            finalFileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(rowId));
                        } else if (destFile.exists()) {
                            // No entry in the media database for this file. Insert a new row.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, destFilePath);
                            // The scan requested in exportWallpaperFile may not have finished yet,
                            // so a row holding only the file path is inserted to get a content URI
                            // right away.
                            finalFileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (c != null) {
                            c.close();
                        }

                        if (finalFileUri != null) {
                            Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            attachIntent.setDataAndType(finalFileUri, "image/*");
                            attachIntent.putExtra("mimeType", "image/*");
                            // The receiving app is granted access to the content URI, so it needs
                            // no storage permission of its own.
                            attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getActivityTitleForAnalytics();

                            // A wallpaper set through the chooser also shows the success toast.
                            wallpaperChanging = true;
                            // When no activity can handle the chooser, WallpaperSupport's fallback
                            // handler runs if one exists; otherwise the wallpaper is set directly
                            // from the asset stream as in the first branch.
                            try {
                                startActivity(chooser);
                            } catch (android.content.ActivityNotFoundException anf) {
                                if (WallpaperSupport.hasFallbackHandler()) {
                                    WallpaperSupport.runFallbackHandler(this);
                                } else {
                                    try {
                                        if (photoPath != "") {
                                            try {
                                                wallpaperChanging = true;
                                                java.io.InputStream picStream = getResources().getAssets().open(photoPath);
                                                try {
                                                    WallpaperManager.getInstance(this).setStream(picStream);
                                                } finally {
                                                    picStream.close();
                                                }

                                                getActivityTitleForAnalytics();
                                            } catch (IOException ioe) {
                                                wallpaperChanging = false;
                                                android.widget.Toast.makeText(this, R.string.failed_to_set_wallpaper, android.widget.Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException npe) {
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Called by the view holder with the adapter position; the detail activity is loaded by class
     * name, and when that class cannot be found the tap does nothing.
     */
    @Override
    public final void openPhotoDetail(int index) {
        try {
            Class<?> detailActivity = Class.forName("com.obbevia.angry.Gallery120768_Content");

            Intent intent = new Intent(this, detailActivity);
            // CLEAR_TOP reuses an existing detail activity in the task and closes any activities
            // above it, instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);

            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        {
            // Use the wallpaper change events so that we know in which cases the operation has finished.
            IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
            // Registered on every creation and unregistered in onDestroy; the two calls must stay
            // paired, or the receiver leaks or the unregister throws.
            registerReceiver(wallpaperChangedReceiver, wallpaperFilter);
        }

        // Get the gallery ID.
        if (galleryId == -1) {

            // Reuses an id that is already set, such as one assigned before onCreate.
            galleryId = CategoryResolver.getCategoryId(this);
        }

        // Set the activity title on the toolbar
        setToolbarTitle(R.string.Gallery120768_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // The column width starts at a third of the shorter screen side; for example 1920x1080
            // gives min(640, 360) = 360 and a span count of 1920 / 360 = 5.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / columnWidth;
            // Integer division rounds down, so any remainder adds a column: 1920 / 360 is really
            // 5.33, so the span count becomes 6.
            if (spanCount < ((double)display.getWidth() / columnWidth)) {
                spanCount++;
            }
            // Spreads the full width over the columns, 1920 / 6 = 320 in the example, so the
            // square thumbnails fill the row exactly.
            columnWidth = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);

            // layoutMode is set by its field initializer before onCreate runs; any value other
            // than 1 falls back to a one-column linear list.
            switch (layoutMode) {
                case 0: // linear
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1: // grid
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // The computed column width is also the thumbnail size, so grid cells stay square even
            // in linear mode.
            adapter = new PhotoAdapter(this, columnWidth, this);

            if (layoutMode == 1) {
                // Spacing between cells is added only to the grid.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        // Show the ad.
        findViewById(R.id.contentAdLayout);
        // onDelayedAdLoad repeats this call for ads loaded after creation.
        AdManager.loadContentAd();

    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Show the ad.
        findViewById(R.id.contentAdLayout);
        AdManager.loadContentAd();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Handles the context menu items added by the view holder: the item id is the photo index and
     * the group id is the action. Items from other groups, or with no position, go to the
     * superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        boolean handled = false;
        final int position = menuItem.getItemId();
        if (position != -1) {
            switch (menuItem.getGroupId()) {
                case 1:
                    // Wallpaper
                    if (canSetWallpaper) {
                        // Set before any permission check so that both the rationale dialog and
                        // onRequestPermissionsResult can resume with the same photo.
                        permissionRequestCode = 2;
                        pendingPosition = position;

                        // When the permission is already granted, the wallpaper is set at once;
                        // otherwise the flow continues in onRequestPermissionsResult.
                        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Show an explanation to the user *asynchronously* -- don't block
                                // this thread waiting for the user's response! After the user
                                // sees the explanation, try again to request the permission.
                                String dialogText = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener onRequestListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // The user is asked for the permission only after
                                                // pressing OK; Cancel closes the dialog and nothing
                                                // further happens.
                                                ActivityCompat.requestPermissions(Gallery120768.this, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    }
                                };

                                new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(dialogText)
                                    .setPositiveButton(android.R.string.ok, onRequestListener)
                                    .setNegativeButton(android.R.string.cancel, onRequestListener)
                                    .create()
                                    .show();
                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
                            }
                        } else {
                            // Reached only when the write permission is already held.
                            setWallpaper(position);
                        }
                    }
                    handled = true;
                    break;
                // Group 2 is accepted as handled without doing anything, so it never reaches the
                // superclass.
                case 2:
                    handled = true;
                    break;
                case 3:
                    // Share
                    Intent shareIntent = null;
                    if (canShare) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        final String photoPath = getPhotoPath(position);

                        if (photoPath != "") {
                            // Shares through a content URI whose path is the asset path, for
                            // example ".../FileAssetProvider/Gallery120768/.../photo.jpg", so no
                            // file is copied; the type is always "image/jpeg", whatever the file's
                            // extension.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.obbevia.angry.provider.FileAssetProvider" + "/" + photoPath));
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                    handled = true;
                    break;
            }
        }
        if (!handled) {
            // Returns the superclass's answer when no case matched or the item id was -1.
            handled = super.onContextItemSelected(menuItem);
        }

        return handled;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperChangedReceiver);
    }

    /**
     * Filled in by onCreate from the display size; zero until then.
     */
    private int columnWidth = 0;
    private int spanCount = 0;

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Class names of the parent screens used by the base class for up navigation.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery120768_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected boolean isParentReachable() {
        // The static helper is shared by every instance of this activity.
        return navigationHelper.isParentReachable(this, "material");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // A denied or cancelled request, which can come with an empty result array, leaves
                // the wallpaper unchanged and shows nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pendingPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() { super.onResume(); }

    @Override protected void onStart() { super.onStart(); }

    @Override protected void onStop() { super.onStop(); }

    // 0 = linear list, 1 = grid
    private int layoutMode = 1;
}
