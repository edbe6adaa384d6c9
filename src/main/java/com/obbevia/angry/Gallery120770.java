package com.obbevia.angry;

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

/**
 * Grid of thumbnails - for images that shows a Photo Gallery
 */
public class Gallery120770  extends AndromoActivity implements PhotoClickListener  {
    /**
     * Evaluated once when the class loads and shared by all instances and view holders.
     */
    private static boolean canSetWallpaper = !DeviceCapabilities.isWallpaperDisabled();
    private static boolean canShare = true;

    /**
     * Used for requesting the WRITE_EXTERNAL_STORAGE permission.
     */
    int permissionRequestCode;

    /**
     * Photo index selected to be set as wallpaper.
     * Used during the permission grant handling.
     */
    private int selectedItemId;

    /**
     * Helper used to check whether the parent activity is reachable.
     */
    private static AndromoActivity.ParentActivityHelper activityHelper = new AndromoActivity.ParentActivityHelper();

    /**
     * Category ID.
     */
    int categoryId = -1;

    /**
     * Set to true when the user is trying to set a wallpaper - so that we know to show a "Wallpaper configured"
     * message afterwards.
     */
    private boolean wallpaperPending = false;

    /**
     * Used to be notified (via a WALLPAPER_CHANGED broadcast) when a wallpaper is set.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Receiver for WALLPAPER_CHANGED system event.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any WALLPAPER_CHANGED broadcast while the flag is set shows the success toast and
            // clears the flag, even one this activity did not cause.
            if (Gallery120770.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery120770.this.wallpaperPending = false;
            }
        }
    }

    /**
     * <p>Set the specified photo as wallpaper.</p>
     *
     * <p>This should result in a WALLPAPER_CHANGED broadcast being sent, which will
     * be captured by the app through the WallpaperChangeReceiver as long as the
     * variable wallpaperPending is true.</p>
     *
     * @param id the ID of the photo to be set as wallpaper (similar to the index in the gallery)
     */
    private void setAsWallpaper(final int id) {

        // Only attempt to set a wallpaper if it is supported/allowed on this device
        if(!canSetWallpaper) {
            return;
        }

        // Before Gingerbread, set the wallpaper stream directly unless WallpaperSupport reports support.
        if(Build.VERSION.SDK_INT < 9 && !WallpaperSupport.useSetAsChooser()) {
            // Only continue if we were able to resolve the path of the photo to set as wallpaper.
            String photoPath = getPhotoPath(id);
            // This branch reads the asset stream directly and does not touch external storage.
            if(photoPath != ""){
                // Try to use the default wallpaper manager build into Android
                try {
                    // Set before setStream so the broadcast it triggers finds the flag already
                    // true. Cleared on failure so a later, unrelated wallpaper change shows no
                    // success message.
                    this.wallpaperPending = true;
                    InputStream is = getResources().getAssets().open(photoPath);
                    WallpaperManager wpm =  WallpaperManager.getInstance(this);
                    try {
                        wpm.setStream(is);
                    } finally {
                        is.close();
                    }

                    // Record this event in analytics.
                    getActivityTitleForAnalytics();

                } catch (IOException e) {
                    // If setting the wallpaper fails, toast an error message.
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }

            // All done
            return;
        }

        // Otherwise copy the photo to external storage and launch the "set as" chooser with its content URI.
        if (canSetWallpaper) {
            String photoPath = getPhotoPath(id);
            if(photoPath != ""){
                // From SDK 9 on, the asset is copied to public storage so another app can open it
                // through the media store. This copy needs the WRITE_EXTERNAL_STORAGE permission
                // requested in onContextItemSelected. The copy is named "wallpaper" plus the
                // asset's extension, because canSetWallpaper is true here.
                Uri uri = createWallpaperUri(id, canSetWallpaper); // To store the chosen image as an image with a friendly name:

                File newFile = new File(uri.getPath());

                // Look up the copied file in the media store, or insert it.
                Uri contentUri = null;
                String path = newFile.getAbsolutePath();
                // Looks up an existing media store row for the copied file by its absolute path.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { path }, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int rowId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    // Builds the item's content URI from the row id, e.g. id 42 gives
                    // EXTERNAL_CONTENT_URI + "/42".
                    contentUri = Uri.withAppendedPath(baseUri, "" + rowId);
                } else {
                    // createWallpaperUri removes a failed copy. A row is inserted only when the
                    // file really exists; otherwise no chooser is shown.
                    if (newFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, path);
                        // Covers the case where the media scan sent after copying has not yet
                        // added the file when the query runs.
                        contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        contentUri = null;
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }

                // Only continue if the photo has a media store URI.
                if (contentUri != null) {
                    /**
                     * Build the Intent.
                     */
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(contentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Lets the receiving app open the content URI without holding storage
                    // permission itself.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // Record this event in analytics.
                    getActivityTitleForAnalytics();

                    // A wallpaper set through the chooser also shows the success toast.
                    this.wallpaperPending = true;
                    // Try to launch the activity and catch any exception.
                    try {
                        // Post the intent
                        startActivity(chooserIntent);

                        // All done.
                        return;

                    } catch (ActivityNotFoundException ex) {
                        // Fall back to WallpaperSupport if available.
                        if(WallpaperSupport.hasFallbackHandler()) WallpaperSupport.runFallbackHandler(this); else {
                            // Otherwise set the wallpaper stream directly.
                            try {
                                // Only continue if we were able to resolve the path of the photo to set as wallpaper.
                                if(photoPath != ""){
                                    // Try to use the default wallpaper manager build into Android
                                    try {
                                        // Reached only when no activity handles ACTION_ATTACH_DATA
                                        // and WallpaperSupport has no fallback. The wallpaper is
                                        // then set straight from the asset stream.
                                        this.wallpaperPending = true;
                                        InputStream is = getResources().getAssets().open(photoPath);
                                        WallpaperManager wpm =  WallpaperManager.getInstance(this);
                                        try {
                                            wpm.setStream(is);
                                        } finally {
                                            is.close();
                                        }

                                        // Record this event in analytics.
                                        getActivityTitleForAnalytics();

                                    } catch (IOException e) {
                                        // If setting the wallpaper fails, toast an error message.
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }

                                // All done.
                                return;
                            } catch (NullPointerException e) {
                                // Ignored.
                                return;
                            } // end of exception handler
                        } // end of fallback
                    } // end of exception handler within the Intent method
                } // end of check that we have a content URI
            } // end of check that the resource has a local resource path
        } // end of check if we can set wallpapers.
    }

    /**
     * Appends a rising counter until no file of that name exists, e.g. wallpaper.jpg, then
     * wallpaper1.jpg, wallpaper2.jpg. The name is only reserved once the file is actually written.
     */
    private static String uniqueFilePath(final String parentPath,
                                         final String name, final String fileExt) {
        String newName = name + fileExt;
        File newPath = new File(parentPath, newName);
        int uniqueIndex = 0;
        // we need to try multiple file options
        while(newPath.exists()) {
            uniqueIndex++;
            newName = name + uniqueIndex + fileExt;
            newPath = new File(parentPath, newName);
        }
        return "file://" + parentPath + File.separator + newName;
    }

    /**
     * Copies in 8 KB chunks. Failures are logged and rethrown; both streams are closed in finally,
     * input first.
     */
    private static void copyAssetToFile(AssetFileDescriptor asset, File newFile) throws IOException {
        InputStream istr = null;
        OutputStream ostr = null;
        try
        {
            final byte[] buffer = new byte[8192];
            istr = new BufferedInputStream(asset.createInputStream());
            ostr = new BufferedOutputStream(new FileOutputStream(newFile));
            int bytesRead;
            while ((bytesRead = istr.read(buffer)) != -1) {
                ostr.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if(istr != null) {
                    istr.close();
                }
                if(ostr != null) {
                    ostr.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Copies the asset at index photo into a public Pictures subfolder under a unique name, then
     * requests a media scan. When the copy fails, the target file is removed and the failure toast
     * shown; the URI is still returned, so callers must check that the file exists.
     */
    private Uri createWallpaperUri(int photo, boolean isWallpaper) {

        String photoPath = getPhotoPath(photo);
        Uri result = null;
        File newFile = null;
        if(photoPath!="") {
            result = Uri.parse(photoPath);
            if (result != null) {
                // Get the parent directory and friendly name
                String fileParent = null;
                String fileName = result.getLastPathSegment();
                // Assumes the last path segment contains a dot; "cat.png" gives ".png".
                String fileExt = fileName.substring(fileName.lastIndexOf("."));
                // When true, the copy is named "wallpaper" with the asset's extension; otherwise
                // the asset's own name is kept.
                if(isWallpaper) {

                    if (fileName != null && !"".equals(fileName)) {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    }
                }

                else {

                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExt = ".jpg";
                    }
                }

                // To store the chosen image as an image with a friendly name:
                if (Build.VERSION.SDK_INT >= 8) {
                    // From API 8 the public Pictures directory is asked for; older releases build
                    // the same path by hand under the external storage root.
                    fileParent = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper HD Of Angry Birds").toString();
                } else {
                    fileParent = Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper HD Of Angry Birds";

                }

                File parentFile = new File(fileParent);
                if (!parentFile.exists()) {
                    // The result of mkdirs is not checked. If the directory is missing, the copy
                    // throws IOException, which is only logged below.
                    parentFile.mkdirs();
                }

                String copyPath = parentFile.getAbsolutePath();

                if(copyPath!=null){
                    final String uniqueFile = uniqueFilePath(copyPath, fileName, fileExt);
                    // Get the file and copy to it
                    if(uniqueFile!=null){result = Uri.parse(uniqueFile);}
                    newFile = null;
                    if(result!=null){newFile = new File(result.getPath());}
                    if(newFile!=null){
                        try {
                            AssetFileDescriptor asset = getResources().getAssets().openFd(photoPath);
                            copyAssetToFile(asset, newFile);
                            // Notify the media gallery of a new file
                            final Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
                            // Asks the media scanner to index the new file so it appears in the
                            // system gallery and media store.
                            sendBroadcast(scanIntent);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A partial copy is removed, so that setAsWallpaper finds no file to offer.
                            newFile.delete();
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    result = null;
                }

            } // end of check that we got an actual photo URI
        } // end of photo exists on this device
        return result;
    } // end of method for creating a Uri.

/**
 * <p>Get the path of the photo at the selected index in the gallery.</p>
 *
 * <p>Returns the full path and filename, relative to the Android asset folder, for the requested
 * photo index.</p>
 *
 * @param photo itemId after user has selected the index image in a gallery
 * @return full relative path to the photo
 */
private String getPhotoPath(int photo){
    // Callers compare the result against "" to mean no photo at this index.
    String photoPath = "";

    // Find the photo in the array of configured photo files.
    String[] photos = getResources()
            .getStringArray(R.array.Gallery120770_photo_files);
    // Precondition: photo is within the photo_files array. A -1 or out-of-range index throws
    // ArrayIndexOutOfBoundsException.
    if(photos[photo]!="") {
        // Prepend with folder structure.
        photoPath = "Gallery120770/gallery_726261_633959_120770/" + photos[photo];
    }

    return photoPath;
}

    /**
     * User has clicked a photo in the list, so start the gallery activity that'll let
     * the user page through all the photos in the gallery beginning with the one they
     * clicked and optionally also set it as wallpaper or share with friends
     * @param index user clicked image at this index.
     */
    @Override
    public final void openPhotoDetail(final int index) {
        try {

            String className = "com.obbevia.angry.Gallery120770_Content";
            // The content activity is resolved by name at run time; if the class is absent the
            // click does nothing.
            Class<?> activityClass = Class.forName(className);
            Intent intent = new Intent(this, activityClass);
            // If that activity is already in the task, the activities above it are finished and it
            // is reused.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);

            // Launch the new activity
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) { }
    }

    public static final class PhotoGridAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        /**
         * Thumbnails come from the photo_index_files array, but clicks and menu items pass the
         * same position into getPhotoPath, which reads photo_files. Both arrays must keep the same
         * order and length.
         */
        int fileListResId = R.array.Gallery120770_photo_index_files;
        Resources resources;
        String photoFiles[]; // The relative URLs of the photo files.
        private int itemSize; // Width and height of a thumbnail, in pixels.
        private PhotoClickListener clickListener; // Listener to call when a thumbnail is clicked.

        private BitmapLoader thumbnails = null;

        public PhotoGridAdapter(Context context, int size, PhotoClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.thumbnails = BitmapLoader.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = this.resources.getStringArray(this.fileListResId);
            this.itemSize = size;
            this.clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                // Same asset folder prefix as getPhotoPath, so thumbnails and full photos share
                // one location.
                String photoPath = "Gallery120770/gallery_726261_633959_120770/" + this.photoFiles[position];
                ImageLoadRequest req = new ImageLoadRequest(photoViewHolder.thumbnail, photoPath);
                // The tag marks the view as waiting for this path. It is cleared below when load
                // returns a bitmap at once.
                photoViewHolder.thumbnail.setTag(photoPath);
                BitmapDrawable thumbnail = this.thumbnails.loadDrawable(photoPath, req);
                if (thumbnail != null) {
                    photoViewHolder.thumbnail.setImageDrawable(thumbnail);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            final LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            final View v = layoutInflater.inflate(R.layout.index_grid_entry, viewGroup, false);
            return new PhotoViewHolder(v, this.itemSize, this.clickListener);
        }

        /** Static class to hold a view along with a click listener */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null; // Thumbnail image view.

            // Listener to call when the thumbnail is clicked.
            private PhotoClickListener clickListener;

            public PhotoViewHolder(View v, int size, PhotoClickListener listener) {
                super(v);
                this.clickListener = listener;
                v.setOnClickListener(this);
                // Both flags are static and read when the holder is built, so no long-press menu
                // is attached when neither action is allowed.
                if(canSetWallpaper || canShare) {
                    v.setOnCreateContextMenuListener(this); // Enable context menu if possible
                }

                this.thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Thumbnails are square, sized to the column width computed in onCreate.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                    this.thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(View v) {
                if(this.clickListener != null) {
                    // This can be NO_POSITION (-1) while the item is being removed or laid out,
                    // and that value is passed on unchanged.
                    final int position = getAdapterPosition();
                    this.clickListener.openPhotoDetail(position);
                }
            }

            /**
             * Create context menu on long-press
             */
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                // Group 1: set as wallpaper, group 3: share
                if(canSetWallpaper) {
                    // The group id selects the action and the item id carries the adapter
                    // position. onContextItemSelected decodes both, so the two must stay in step.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if(canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // An item id of -1 comes from getAdapterPosition returning NO_POSITION when the menu was
        // built, so no photo can be resolved.
        if(itemId == -1) return super.onContextItemSelected(item);

        switch(item.getGroupId()) {

            case 1:
                if(canSetWallpaper) {
                    // Request code 2 must match the literal used in the direct request below and
                    // the case in onRequestPermissionsResult.
                    this.permissionRequestCode = 2;
                    // Kept in a field because the permission result arrives in a separate
                    // callback.
                    selectedItemId = itemId;

                    // In order to save the file we need the external storage permission:
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // In case a permission was previously denied, we will display an explanation
                            // to the user.
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        // Only the positive button requests the permission; any
                                        // other button just closes the dialog with no retry.
                                        case DialogInterface.BUTTON_POSITIVE:
                                            // We'll ask for this permission and retry the wallpaper save
                                            // operation in the grant/deny handler.
                                            ActivityCompat.requestPermissions(Gallery120770.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    Gallery120770.this.permissionRequestCode);
                                            return;
                                    }
                                }
                            };
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, onClick)
                                    .setNegativeButton(android.R.string.cancel, onClick);
                            builder.create().show();
                            // At this point we now wait for a permission grant/deny result
                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);

                            // At this point we now wait for a permission grant/deny result
                        }
                    } else {
                        // The application already has the permission. Just set the wallpaper.
                        setAsWallpaper(selectedItemId);
                    }
                }
                // Return true as we consumed the event, even though we may need to show an explanation
                // dialog and ask for permissions.
                return true;

            // Group 2 is never added to the menu; it is consumed without action.
            case 2:
                return true;

            case 3:
                if(canShare) {
                    Intent intent = null;

                    if (canShare) {

                        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");

                        final String photoPath = getPhotoPath(itemId);
                        if (photoPath != "") {
                            // The asset path is appended to the app's FileAssetProvider authority,
                            // so the share target reads the photo through that provider.
                            final Uri uri = Uri.parse("content://com.obbevia.angry.provider.FileAssetProvider/" + photoPath);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }
                    }
                    // Post the sharing activity with intent.
                    if (intent != null) {
                        this.startActivity(intent);
                        return true;
                    }
                }
                // The event counts as consumed even when no share chooser was started.
                return true;

            // Otherwise, do something else
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery120770_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean getHandleCustomWindowColor() { return false; }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Returns true if the parent activity in the hierarchy is reachable.
     */
    @Override
    protected boolean isParentReachable() {
        return activityHelper.isParentReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        final int parentClassesResId = R.array.activity_000_classes;
        return getResources().getStringArray(parentClassesResId);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate; every created instance registers
        // exactly once.
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Initialize the contents of the Activity's standard options menu.
     *
     * @param menu the menu to create actions in.
     * @return true if we rendered any menu contents, false if we didn't.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    private int lastPosition = -1;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    private int spanCount = 0; // Number of columns.
    private int columnWidth = 0; // Desired width for a column, measured in pixels
    private int layoutMode = 1; // 1 => Grid  0 => list

    PhotoGridAdapter adapter;

    @Override
    protected void onPause() {
        super.onPause();
}

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register our wallpaper receiver
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // The receiver stays registered from here until onDestroy, not only while in the
        // foreground. The broadcast is still received while the chooser or another app is in
        // front.
        registerReceiver(this.wallpaperReceiver, filter);

        // Resolve the category ID if missing
        if (this.categoryId == -1) {
            this.categoryId = CategoryResolver.getCategoryId(this);
        }
        setToolbarTitle(R.string.Gallery120770_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
            final Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Each column is a third of the shorter screen side, then the column count is rounded
            // up and the width recomputed so the columns fill the width. For example, 1080x1920
            // gives min(360, 640) = 360 and 3 columns of 360; 1920x1080 gives 360, then 1920/360 =
            // 5 rounded up to 6, and columns of 1920/6 = 320.
            this.columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.spanCount = display.getWidth() / this.columnWidth;
            // Integer division drops the remainder, so compare against the exact quotient and add
            // a column when there is one. This makes the columns narrower instead of leaving a
            // wide gap.
            if (this.spanCount < (double) display.getWidth() / this.columnWidth) {
                this.spanCount++;
            }
            // Up to spanCount-1 pixels of width stay unused by this division.
            this.columnWidth = display.getWidth() / this.spanCount;
            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            adapter = new Gallery120770.PhotoGridAdapter(this, this.columnWidth, this);

            if (layoutMode == 1) {
                // Spacing applies only to the grid layout; list mode gets none.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }

            recyclerView.setAdapter(adapter);
        }

        // Find the content ad layout and update the ads.
        findViewById(R.id.contentAdLayout);
        AdManager.loadContentAd();
    }

    /**
     * Respond to the user's selection from the options menu.
     * @param item Menu item that was selected.
     * @return true if we consumed the click, false if we didn't.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Find the content ad layout and update the ads.
        findViewById(R.id.contentAdLayout);
        AdManager.loadContentAd();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        // First of all check the request code because this method is for all permissions:
        switch (requestCode) {
            case 2:{
                // If the grantResults array is non-empty, check the grants.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // This permission request was to allow setting a wallpaper. Now that we have
                    // the permission, it's time to actually set the wallpaper as well.
                    setAsWallpaper(selectedItemId);
                }
                break;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
