/*
 * Shows a grid of photo thumbnails named in a string-array resource and read from the app's
 * bundled assets, and lets the user open, share or set a photo as wallpaper. onCreate sizes the
 * thumbnails so a whole number of columns fills the display width, then hands the list to the
 * nested adapter. Its holders call back into openPhotoDetail on a tap and build a long-press
 * context menu that onContextItemSelected decodes. Wallpaper requests pass a storage-permission
 * check (request code 2) before setWallpaper runs. The wallpaperSetPending flag is shared with a
 * broadcast receiver that lives from onCreate to onDestroy and toasts success only after a request
 * made here.
 */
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
 * The gallery index activity
 */
public class Gallery120775 extends AndromoActivity implements PhotoClickListener {

    /**
     * Static, so it is evaluated once when the class loads. It gates the wallpaper menu entry,
     * context-menu registration and both branches of setWallpaper.
     */
    private static boolean canSetWallpaper = !DeviceCapabilities.isWallpaperDisabled();
    // whether the photos can be shared or not
    private static boolean canShare = true;
    /**
     * Set to 2 before a permission request and read later inside the rationale dialog's listener,
     * so it must be assigned before that dialog is shown.
     */
    int requestCode;
    /**
     * Starts at -1 on every new instance, so onCreate always resolves it.
     */
    int categoryId = -1;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    GalleryAdapter adapter;
    /**
     * Static and shared by all instances; only isParentReachable uses it.
     */
    private static AndromoActivity.ParentActivityHelper navigationHelper = new AndromoActivity.ParentActivityHelper();
    /**
     * Keeps the long-pressed position across the asynchronous permission request, so
     * onRequestPermissionsResult can apply the wallpaper to the right photo.
     */
    private int selectedIndex;
    private int defaultIndex = -1;
    // we use this in order to figure out when the wallpaper is succesfully set according to the wallpaperReceiver
    private boolean wallpaperSetPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; those two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    // values used to handle potential resizing of the displayed photos

    private int itemSize = 0;
    /**
     * Both values are computed once in onCreate and then passed to the layout manager and the
     * adapter.
     */
    private int columnCount = 0;

    private int layoutType = 1; // 0 - LinearLayout ; 1- GridLayout

    private Uri prepareWallpaperUri(int positionIndex, boolean isWallpaper) {
        Uri uri = null;

        String photoPath = getPhotoPath(positionIndex);
        if (photoPath != "") {

            Uri sourceUri = Uri.parse(photoPath);
            if (sourceUri != null) {

                String photoFileName = sourceUri.getLastPathSegment();
                String fileBaseName = photoFileName;
                // The extension keeps its dot: "cat.png" gives ".png".
                String fileExtension = photoFileName.substring(photoFileName.lastIndexOf("."));

                // setWallpaper passes canSetWallpaper, which is true on that path, so the copy is
                // named "wallpaper" plus the source extension. For example, "cat.png" becomes
                // "wallpaper.png".
                if (isWallpaper == true) {

                    if ((photoFileName == null) || ("".equals(photoFileName))) {
                        fileBaseName = "wallpaper";
                        fileExtension = ".jpg";
                    } else {
                        fileBaseName = "wallpaper";
                        fileExtension = photoFileName.substring(photoFileName.lastIndexOf("."));
                    }
                } else {
                    if ((photoFileName == null) || ("".equals(photoFileName))) {
                        fileBaseName = "image";
                        fileExtension = ".jpg";
                    }
                }

                File outputDir;
                if (Build.VERSION.SDK_INT < 8) {
                    // devices before API 8 have no public pictures directory
                    outputDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                            // name of the directory where it's saved
                            + File.separator + "Wallpaper HD Of Angry Birds");

                } else {
                    // API 8 and newer
                    outputDir = new File(Environment.getExternalStoragePublicDirectory(
                            // this the directory where it will be saved
                            Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper HD Of Angry Birds");
                }

                // The directory must exist before buildUniqueFileUrl probes names in it and before
                // FileOutputStream creates the file.
                if (outputDir.exists() == false) {
                    outputDir.mkdirs();
                }

                String filePath = null;
                String outputDirPath = outputDir.getAbsolutePath();
                if (outputDirPath != null) {
                    filePath = buildUniqueFileUrl(outputDirPath, fileBaseName, fileExtension);
                }

                if (filePath != null) {
                    uri = Uri.parse(filePath);
                }

                File file = null;

                if (uri != null) {
                    file = new File(uri.getPath());
                }

                if (file != null) {
                    try {
                        // openFd works only on assets stored uncompressed in the package.
                        // Otherwise it throws FileNotFoundException, which lands in the catch
                        // below, which shows the failure toast, and the returned Uri then points at
                        // no copied file.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(photoPath);
                        copyAssetToFile(afd, file);
                        // The scan lets other apps and setWallpaper's media-store query see the
                        // copy. The scan runs separately, so setWallpaper also handles a file the
                        // store does not yet list.
                        Intent updateMediaStoreIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        sendBroadcast(updateMediaStoreIntent);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        // A partial copy is removed, so that setWallpaper finds no file to offer.
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return uri;
    }

    private static String buildUniqueFileUrl(String outputDirPath, String fileBaseName, String fileExtension) {
        String outputFileName = fileBaseName + fileExtension;
        File outputFile = new File(outputDirPath, outputFileName);
        int duplicateIndex = 0;
        while (outputFile.exists()) {
            duplicateIndex++;
            outputFileName = fileBaseName + duplicateIndex + fileExtension;
            outputFile = new File(outputDirPath, outputFileName);
        }
        return "file://" + outputDirPath + File.separator + outputFileName;
    }

    /**
     * Streams the asset into the file in 8 KB chunks. Every IOException is logged and rethrown, so
     * the caller's catch can delete the partial file and report the failure.
     */
    private static void copyAssetToFile(AssetFileDescriptor aAssetFileDescriptor, File aOutputFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(aAssetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(aOutputFile));

            int read;
            // read() returns -1 at end of stream; only the bytes it actually read are written,
            // because the last chunk is usually shorter than the buffer.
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
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Returns path to the photo at given index in this gallery
     *
     * @param index Photo index
     * @return the path to the photo
     */
    private String getPhotoPath(int index) {
        // Reads the full-size photo names. The adapter lists a separate array,
        // Gallery120775_photo_index_files, and a grid position is used as an index here, so both
        // arrays must keep the same order and length. An index outside the array throws
        // ArrayIndexOutOfBoundsException.
        String[] fileNames = getResources().getStringArray(R.array.Gallery120775_photo_files);
        String result = "";
        // checks if the path is not empty and get the directory folder location
        if (fileNames[index] != "") {
            // Builds the asset-relative path that openFd, open and the share provider Uri all
            // expect.
            result = "Gallery120775/gallery_726261_633959_120775/" + fileNames[index];
        }
        return result;
    }

    /**
     * Builds a chooser intent for sharing the photo at given index
     *
     * @param index Photo index
     * @return the chooser intent, or null if there is nothing to share
     */
    private Intent getShareIntent(int index) {
        // Returns null when sharing is off or the photo path is empty, and onContextItemSelected
        // then starts nothing. The stream points at a content provider that serves the asset path,
        // so nothing is copied to storage for sharing.
        Intent chooserIntent = null;
        if (canShare == true) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            String photoPath = getPhotoPath(index);
            if (photoPath != "") {
                shareIntent.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse("content://com.obbevia.angry.provider.FileAssetProvider/" + photoPath));
                // A chooser makes the user pick a target app on every share, instead of a
                // remembered default.
                chooserIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return chooserIntent;
    }

    /**
     * Sets wallpaper image to
     * the photo at given index in this gallery
     *
     * @param index Photo index
     */
    private void setWallpaper(int index) {
        // Uses one of two strategies. On old devices the asset is streamed straight into
        // WallpaperManager. Otherwise a copied file is offered to other apps through a "set as"
        // chooser, and the direct stream is a fallback when no app handles the chooser intent.
        if (canSetWallpaper == true) {

            // Direct setting applies only below API 9, and only when WallpaperSupport does not ask
            // for the chooser.
            if ((Build.VERSION.SDK_INT < 9) && (WallpaperSupport.useSetAsChooser() == false)) {
                // older devices: set the wallpaper directly from the asset
                String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    try {
                        // Set before setStream, so the ACTION_WALLPAPER_CHANGED broadcast that
                        // follows finds it true and shows the success toast. It is cleared on
                        // failure so a later, unrelated change shows no toast.
                        wallpaperSetPending = true;
                        InputStream ims = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(ims);
                        } finally {
                            ims.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // Returning here keeps the chooser path from also running on old devices.
                return;
            }

            if (canSetWallpaper == true) {
                String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    // Writes to external storage, which is why onContextItemSelected checks
                    // WRITE_EXTERNAL_STORAGE before calling this method.
                    Uri wallpaperFileUri = prepareWallpaperUri(index, canSetWallpaper);
                    File file = new File(wallpaperFileUri.getPath());
                    String filePath = file.getAbsolutePath();
                    // Looks for an existing media-store row whose DATA column equals the copy's
                    // absolute path.
                    Cursor cursor = getContentResolver().query(
                    // we cursor the image media store to give us current image info
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID},
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[]{filePath}, null);
                    Uri imageUri = null;
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor
                        // Get the column index of MediaStore.Images.Media.ID
                                .getColumnIndex(MediaStore.MediaColumns._ID));

                        // Builds the row's content Uri by appending the id, for example
                        // EXTERNAL_CONTENT_URI + "/42".
                        imageUri = Uri.withAppendedPath(
                        // fetch the media image url content based on the image id
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

                    } else if (file.exists() == true) {
                        // If the scanner has not indexed the copy yet, a row is inserted directly
                        // so there is still a content Uri to hand over.
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(MediaStore.MediaColumns.DATA, filePath);

                        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    // If no row was found and none could be inserted, the method ends without any
                    // message to the user.
                    if (imageUri != null) {

                        Intent myIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        myIntent.setDataAndType(imageUri, "image/*");
                        myIntent.putExtra("mimeType", "image/*");
                        // The read and write grants let the chosen app open the media-store Uri.
                        myIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        Intent myChooserIntent = Intent.createChooser(myIntent, getString(R.string.set_as_chooser_title));
                        // Starts the chooser in a new task.
                        myChooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        // A wallpaper set through the chooser also shows the success toast.
                        wallpaperSetPending = true;
                        try {
                            startActivity(myChooserIntent);
                        } catch (ActivityNotFoundException e) {
                            // Reached when no installed app accepts ACTION_ATTACH_DATA for an
                            // image.
                            if (WallpaperSupport.hasFallbackHandler()) {
                                WallpaperSupport.runFallbackHandler(this);
                            } else {
                                // fall back to setting the wallpaper directly from the asset
                                try {
                                    // Repeats the direct-stream strategy from the old-device
                                    // branch, with the same setting and clearing of the pending
                                    // flag.
                                    if (photoPath != "") {
                                        try {
                                            wallpaperSetPending = true;
                                            InputStream ims = getResources().getAssets().open(photoPath);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(ims);
                                            } finally {
                                                ims.close();
                                            }
                                            getActivityTitleForAnalytics();
                                        } catch (IOException e2) {
                                            wallpaperSetPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (java.lang.NullPointerException e2){
                                    // ignored
                                }
                            }
                        }
                    }
                }
            }


        }
    }

    /**
     * Start the details activity for the photo at given index
     *
     * @param index Photo index
     */
    @Override
    public final void openPhotoDetail(int index) {
        try {
            // The detail screen is looked up by class name. If the lookup fails, the tap silently
            // does nothing.
            Class<?> contentActivityClass = Class.forName("com.obbevia.angry.Gallery120775_Content");
            // create the intent for the new screen
            Intent intent = new Intent(this, contentActivityClass);
            // With CLEAR_TOP, an existing detail screen in the back stack is brought forward and
            // the activities above it are finished, so repeated taps do not stack copies.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // pass the selected index to the detail activity
            intent.putExtra("index_position", index);

            ActivityLauncher.launch(this, intent);

        } catch (ClassNotFoundException e) {
            // this should never happen
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery120775_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }


    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position set in onCreateContextMenu, and the group id
        // picks the action: 1 for wallpaper, 3 for share. An id of -1 (RecyclerView.NO_POSITION)
        // falls through to the superclass.
        int index = item.getItemId();
        if (index != (-1)) {
            switch (item.getGroupId()) {
                case 1: {
                    // wallpaper
                    if (canSetWallpaper == true) {

                        // Request code 2 is the value onRequestPermissionsResult matches before it
                        // applies the wallpaper.
                        requestCode = 2;
                        selectedIndex = index;

                        // If the permission is already granted, the wallpaper is set at once.
                        // Otherwise the user sees a rationale dialog or a direct permission
                        // request, and the result continues in onRequestPermissionsResult with
                        // selectedIndex.
                        if (ContextCompat.
                                checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {

                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialogInterface, int which) {
                                        // OK and Cancel share this listener. Only the positive
                                        // button goes on to the permission request; any other
                                        // button just closes the dialog.
                                        if (which != DialogInterface.BUTTON_POSITIVE) {
                                            return;
                                        }
                                        ActivityCompat.requestPermissions(Gallery120775.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                requestCode);
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).create().show();

                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            setWallpaper(selectedIndex);
                        }
                    }

                } break;
                // Group 2 consumes the item and returns true without doing anything.
                case 2: {
                    // set as
                    if (canSetWallpaper == true) {
                        return true;
                    }

                } break;
                case 3: {
                    // share
                    if (canShare == true) {

                        // getShareIntent returns null when there is no path, and then nothing is
                        // started.
                        Intent myIntent = getShareIntent(index);

                        if (myIntent != null) {
                            startActivity(myIntent);
                        }
                    }

                } break;
                default:
                    return super.onContextItemSelected(item);
            }
        } else {
            return super.onContextItemSelected(item);
        }
        // Returning true tells the framework the item was handled.
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity is being created.
        super.onCreate(savedInstanceState);

        // The receiver lives from creation to destruction, so a wallpaper change finishing while
        // the activity is paused still reaches it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        // categoryId starts as -1, so this resolves it on every creation.
        if (categoryId == -1) {
            categoryId = CategoryResolver.getCategoryId(this);
        }

        setToolbarTitle(R.string.Gallery120775_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        // If the layout has no recycler view, grid setup is skipped and the activity still shows.
        if (recyclerView != null) {

            // size the thumbnails so that a whole number of them fills the screen width
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // The first guess is a third of the shorter screen side. With a 1000x1500 display:
            // min(333, 500) = 333, and 1000 / 333 = 3 columns.
            itemSize = Math.min(display.getWidth()/ 3, display.getHeight()/3);

            columnCount = display.getWidth() / itemSize;
            // Rounds the column count up when the integer division dropped a remainder. In the
            // example, 3 < 1000 / 333.0 ≈ 3.003, so there are 4 columns.
            if (columnCount < ((double)display.getWidth()/itemSize)) {
                columnCount=columnCount+1;
            }
            // Shrinks the thumbnails so the columns fill the width: 1000 / 4 = 250 px. At most
            // columnCount - 1 pixels are left over.
            itemSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            // layoutType is fixed at 1, so the grid manager is the one used.
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);

            }

            recyclerView.setLayoutManager(layoutManager);
            // The activity is passed as the PhotoClickListener, so taps reach openPhotoDetail.
            adapter = new GalleryAdapter(this, itemSize, this);

            if (layoutType == 1) {
                // Only the grid layout gets spacing between cells.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }


        findViewById(R.id.contentAdLayout);
        AdManager.loadContentAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        findViewById(R.id.contentAdLayout);
        AdManager.loadContentAd();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // Only request code 2 is handled here. The array check matters because an interrupted
        // permission request delivers empty result arrays, and a denial leaves the wallpaper unset
        // with no message.
        switch (requestCode) {
            case 2:
                if ((grantResults.length > 0)
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    setWallpaper(selectedIndex);
                }
                break;
            default:
                // no other permissions are currently used in this activity.
                super
                        .onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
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
    protected void setContentView() {
        // The layout is expected to provide the R.id.recycler view that onCreate looks up.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Fires on every wallpaper change, including ones made by other apps, but toasts only when
     * this activity started a request. Clearing the flag limits it to one toast per request. As an
     * inner class it reads and writes the activity's field directly.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending == true) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * RecyclerView Adapter used by the gallery activity.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {

        private BitmapLoader thumbnailCache = null;
        private PhotoClickListener listener;
        private final LayoutInflater inflater;
        private int itemSize;
        Resources resources;
        String[] fileNames;
        /**
         * Thumbnails come from the index array, which is distinct from the full-size array that
         * getPhotoPath uses.
         */
        int photoFilesArrayId = R.array.Gallery120775_photo_index_files;


        /**
         * Constructor
         *
         * @param context   The context in which this adapter operates.
         * @param itemSize  The size of a thumbnail image.
         * @param listener  Listener for item selections.
         */
        public GalleryAdapter(Context context, int itemSize, PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            thumbnailCache = BitmapLoader.getInstance(context);
            resources = context.getResources();
            fileNames = resources.getStringArray(photoFilesArrayId);
            this.itemSize = itemSize;
            this.listener = listener;
        }


        @Override
        public final int getItemCount() {
            // One grid cell for each thumbnail name.
            return fileNames.length;
        }


        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            if (thumbnailHolder != null) {
                if (thumbnailHolder.thumbnail != null) {
                    String uri = "Gallery120775/gallery_726261_633959_120775" + "/" + fileNames[position];
                    ImageLoadRequest imageLoadRequest = new ImageLoadRequest(thumbnailHolder.thumbnail, uri);
                    // The tag records the path the view is waiting for. When the cache returns a
                    // drawable at once, it is shown directly and the tag is cleared. Otherwise the
                    // image is left to the load request, which holds both the view and the path.
                    thumbnailHolder.thumbnail.setTag(uri);
                    BitmapDrawable image = thumbnailCache.loadDrawable(uri, imageLoadRequest);
                    if (image != null) {
                        thumbnailHolder.thumbnail.setImageDrawable(image);
                        thumbnailHolder.thumbnail.setTag(null);
                    }
                }
            }
        }


        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.index_grid_entry, parent, false);
            // Every holder gets the computed square size and the click listener.
            ThumbnailHolder holder = new ThumbnailHolder(view, itemSize, listener);
            return holder;
        }

        /**
         * ViewHolder used by GalleryAdapter
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private PhotoClickListener listener;


            /**
             * Constructor
             *
             * @param itemView View
             * @param itemSize The size of an entry in the grid
             * @param listener An event listener to receive the notifications about thumbnail selections.
             */
            public ThumbnailHolder(View itemView, int itemSize, PhotoClickListener listener) {
                super(itemView);

                this.listener = listener;
                itemView.setOnClickListener(this);
                // The long-press menu is only registered when at least one of its actions is
                // enabled.
                if ((canSetWallpaper == true) || (canShare == true)) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces each thumbnail to a square of itemSize pixels, so the grid columns
                    // line up.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
                }
            }


            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // getAdapterPosition returns -1 (NO_POSITION) when the holder is no longer
                    // bound, and that value is passed on unchanged.
                    int position = getAdapterPosition();
                    listener.openPhotoDetail(position);
                }
            }


            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                int position = getAdapterPosition();

                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);

                if (canSetWallpaper == true) {
                    // The menu item's id holds the position and its group selects the action.
                    // onContextItemSelected reverses this encoding.
                    contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (canShare == true) {
                    contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
