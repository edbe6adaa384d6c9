/*
 * Shows the bundled gallery photos as a grid of square thumbnails. A tap opens a detail screen,
 * and a long press offers a context menu to set the photo as wallpaper or to share it. For
 * wallpaper, the code first checks the storage-write permission. It then copies the asset into a
 * public Pictures folder under a unique name, finds or inserts its MediaStore row, and hands the
 * content URI to a set-as chooser; if that fails, it streams the asset into WallpaperManager. The
 * wallpaperPending flag is raised before each attempt and cleared by a WALLPAPER_CHANGED receiver,
 * which shows the success toast; the receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.obbevia.angry;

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

public class Gallery120767 extends AndromoActivity
  implements PhotoClickListener
{
  /**
   * Group ids of the context menu items; onContextItemSelected switches on the group, while the
   * item id carries the adapter position.
   */
  private static final int CONTEXT_MENU_GROUP_ID_WALLPAPER = 1;
  private static final int CONTEXT_MENU_GROUP_ID_SHARE = 3;
  /**
   * Read once when the class loads; it is static so ThumbnailViewHolder can consult it while
   * building context menus.
   */
  private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();
  private static boolean shareEnabled = true;
  private static AndromoActivity.ParentActivityHelper parentChecker = new AndromoActivity.ParentActivityHelper();
  PhotoIndexAdapter adapter;
  protected RecyclerView.LayoutManager layoutManager;
  /**
   * -1 means not yet resolved; onCreate asks CategoryResolver only in that case.
   */
  int categoryId = -1;
  /**
   * Id of the permission request pending
   */
  int pendingRequestCode;
  private int savedIndex = -1;
  /**
   * True from the moment a wallpaper attempt starts until the receiver reports a change or an IO
   * failure resets it, so a wallpaper change made elsewhere while this is false shows no toast.
   */
  private boolean wallpaperPending = false;
  private final BroadcastReceiver wallpaperChangeReceiver = new Gallery120767.WallpaperChangeReceiver();
  /**
   * Size of the items of the grid
   */
  private int itemSize = 0;
  /**
   * Number of spans of the grid
   */
  private int spanCount = 0;
  /**
   * Type of content layout
   */
  private int layoutType = 1;
  /**
   * Adapter position chosen in the context menu, kept so that onRequestPermissionsResult can
   * finish the wallpaper request after the permission dialog returns.
   */
  private int pendingPosition;
  /**
   * Recycler view
   */
  protected RecyclerView recyclerView;

  protected void setContentView() {
    setContentView(com.obbevia.angry.R.layout.photo_index_main);
  }

  protected String getActivityTypeForAnalytics() {
    return "Photo Index";
  }

  protected String getActivityTitleForAnalytics() {
    return getString(com.obbevia.angry.R.string.Gallery120767_activity_title);
  }

  protected void onResume() {
    super.onResume();
  }

  protected void onPause() {
    super.onPause();
  }

  protected void onStart() {
    super.onStart();
  }

  protected void onStop() {
    super.onStop();
  }

  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  protected boolean isToolbarEnabled() {
    return true;
  }

  protected boolean isParentReachable() {
    return parentChecker.isParentReachable(this, "material");
  }

  public String[] getParentClassNamesArray() {
    return getResources().getStringArray(com.obbevia.angry.R.array.activity_000_classes);
  }

  protected boolean isDetailActivity() {
    return false;
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // The receiver must be registered before any wallpaper attempt, or the success toast for a
    // wallpaper set at once would be missed.
    IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
    registerReceiver(this.wallpaperChangeReceiver, filter);

    if (this.categoryId == -1) {
      this.categoryId = CategoryResolver.getCategoryId(this);
    }
    setToolbarTitle(com.obbevia.angry.R.string.Gallery120767_activity_title);

    this.recyclerView = ((RecyclerView)findViewById(com.obbevia.angry.R.id.recycler));
    // The layout may have no recycler view; then no grid or adapter is set up and only the ad is
    // loaded.
    if (this.recyclerView != null) {
      Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

      // itemSize starts as a third of the shorter side; for example, on a 1000x1900 display it is
      // min(333, 633) = 333.
      this.itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

      // Integer division can drop a remainder: 1000 / 333 gives 3, but 1000 / 333.0 is about
      // 3.003, so the comparison below raises spanCount to 4. On 1080x1920 it stays 3, because
      // 1080 / 360 is exact.
      this.spanCount = (display.getWidth() / this.itemSize);
      if (this.spanCount < (double) display.getWidth() / this.itemSize) {
        this.spanCount += 1;
      }
      // Recomputed from the final span count so the columns fill the width: 1000 / 4 gives 250 per
      // item, and 1080 / 3 gives 360.
      this.itemSize = (display.getWidth() / this.spanCount);

      this.recyclerView.setHasFixedSize(true);
      // layoutType starts at 1, which builds a grid of spanCount columns; 0 and any other value
      // give a vertical list.
      switch (this.layoutType) {
      default:
        this.layoutManager = new LinearLayoutManager(this);
        break;
      case 0:
        this.layoutManager = new LinearLayoutManager(this);
        break;
      case 1:
        this.layoutManager = new GridLayoutManager(this, this.spanCount);
      }

      this.recyclerView.setLayoutManager(this.layoutManager);

      // The adapter gets itemSize so each thumbnail is square, and this activity as the listener
      // for taps.
      this.adapter = new PhotoIndexAdapter(this, this.itemSize, this);
      // Spacing is added only in grid mode.
      if (this.layoutType == 1) {
        this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
      }
      this.recyclerView.setAdapter(this.adapter);
    }
    findViewById(com.obbevia.angry.R.id.contentAdLayout);
    // onDelayedAdLoad repeats this same load later.
    AdManager.loadContentAd();
  }

  private Uri exportPhotoToFile(int position, boolean isWallpaper) {
    Uri fileUri = null;
    File file = null;
    String photoPath = getPhotoPath(position);
    if (photoPath != "") {
      fileUri = Uri.parse(photoPath);
      if (fileUri != null) {
        String fileName = fileUri.getLastPathSegment();
        // The extension keeps its dot, so a file named "bird.png" gives ".png".
        String fileExtension = fileName.substring(fileName.lastIndexOf("."));

        // A wallpaper copy is always named "wallpaper" with the source extension, and other copies
        // keep their own name; uniqueFilePath then adds a number if that name is taken.
        if (isWallpaper)
        {
          if ((fileName == null) || ("".equals(fileName))) {
            fileName = "wallpaper";
            fileExtension = ".jpg";
          } else {
            fileExtension = fileName.substring(fileName.lastIndexOf("."));
            fileName = "wallpaper";
          }
        } else {
          if ((fileName == null) || ("".equals(fileName))) {
            fileName = "image";
            fileExtension = ".jpg";
          }

        }

        File picturesDir;
        // From API 8 the system's public Pictures directory is used; older builds assemble the
        // same path by hand under external storage.
        if (Build.VERSION.SDK_INT >= 8) {
          picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper HD Of Angry Birds");
        }
        else {
          picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper HD Of Angry Birds");
        }

        if (!picturesDir.exists()) {
          picturesDir.mkdirs();
        }

        String filePath = picturesDir.getAbsolutePath();
        if (filePath != null) {
          filePath = uniqueFilePath(filePath, fileName, fileExtension);
        }
        if (filePath != null) {
          fileUri = Uri.parse(filePath);
          if (fileUri != null) {
            file = new File(fileUri.getPath());
          }
        } else {
          fileUri = null;
        }
        if (file != null) {
          try {
            AssetFileDescriptor asset = getResources().getAssets().openFd(photoPath);
            copyAssetToFile(asset, file);
            // The media-scan broadcast makes the copy visible to gallery apps and lets MediaStore
            // index it.
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUri));
          }
          catch (IOException e) {
            e.printStackTrace();
            // A partial copy is removed, so that setAsWallpaper finds no file to offer.
            file.delete();
            Toast.makeText(this, com.obbevia.angry.R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
    }
    return fileUri;
  }

  private static String uniqueFilePath(String path, String name, String suffix)
  {
    String fileName = name + suffix;
    File file = new File(path, fileName);
    for (int i = 1; file.exists(); i++) {
      fileName = name + i + suffix;
      file = new File(path, fileName);
    }
    return "file://" + path + File.separator + fileName;
  }

  /**
   * Streams the asset into targetFile in 8 KB chunks; the streams are closed in finally, and any
   * IOException is printed and then rethrown to the caller.
   */
  private static void copyAssetToFile(AssetFileDescriptor asset, File targetFile) throws IOException {
    InputStream in = null;
    OutputStream out = null;
    try {
      byte[] buffer = new byte[8192];
      in = new BufferedInputStream(asset.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(targetFile));
      int bytesRead = 0;
      while ((bytesRead = in.read(buffer)) != -1) {
        out.write(buffer, 0, bytesRead);
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
      try {
        if (in != null)
          in.close();
        if (out != null)
          out.close();
      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }

  /**
   * Builds the asset path from the photo_files array; an empty entry gives "". The thumbnails come
   * from a separate index array, so one position selects the entry at the same index in each
   * array.
   */
  private String getPhotoPath(int position) {
    String[] photoFiles = getResources().getStringArray(com.obbevia.angry.R.array.Gallery120767_photo_files);
    String photoPath = "";
    if (photoFiles[position] != "") {
      photoPath = "Gallery120767/gallery_726261_633959_120767/" + photoFiles[position];
    }
    return photoPath;
  }

  /**
   * Takes one of two routes. From API 9, or when WallpaperSupport asks for the chooser, it exports
   * a copy and offers it through a set-as chooser. On older devices it streams the asset directly
   * into WallpaperManager without any copy.
   */
  private void setAsWallpaper(int position) {
    if (!wallpaperEnabled) {
      return;
    }
    if ((Build.VERSION.SDK_INT >= 9) || (WallpaperSupport.useSetAsChooser())) {
      if (wallpaperEnabled) {
        String photoPath = getPhotoPath(position);
        if (photoPath != "") {
          Uri fileUri = exportPhotoToFile(position, wallpaperEnabled);
          File file = new File(fileUri.getPath());
          String filePath = file.getAbsolutePath();
          String[] projection = { "_id" };
          Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_data=? ", new String[] { filePath }, null);
          Uri contentUri = null;
          if ((cursor != null) && (cursor.moveToFirst())) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
          } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put("_data", filePath);
            contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
          }
          // The cursor is closed whether or not a row was found.
          if (cursor != null) {
            cursor.close();
          }
          // With no content URI, for example after a failed copy that deleted the file, the method
          // ends without further action.
          if (contentUri != null) {
            Intent intent = new Intent("android.intent.action.ATTACH_DATA");
            intent.setDataAndType(contentUri, "image/*");
            intent.putExtra("mimeType", "image/*");
            // The flags grant the receiving app read and write permission on the URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent chooser = Intent.createChooser(intent, getString(com.obbevia.angry.R.string.set_as_chooser_title));
            // NEW_TASK lets the chooser start as its own task.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivityTitleForAnalytics();
            // A wallpaper set through the chooser also shows the success toast.
            this.wallpaperPending = true;
            try {
              startActivity(chooser);
              return;
            } catch (ActivityNotFoundException e) {
              // When starting the chooser throws, a fallback handler runs if one exists; otherwise
              // the asset is set as wallpaper directly, as on the old-device route.
              if (WallpaperSupport.hasFallbackHandler()) {
                WallpaperSupport.runFallbackHandler(this);
                return;
              }
              try {
                if (photoPath != "")
                  try {
                    // The flag is raised before setStream so that the WALLPAPER_CHANGED broadcast
                    // finds it set.
                    this.wallpaperPending = true;
                    InputStream stream = getResources().getAssets().open(photoPath);
                    try {
                      WallpaperManager.getInstance(this).setStream(stream);
                    } finally {
                      stream.close();
                    }
                    getActivityTitleForAnalytics();
                  } catch (IOException ioe) {
                    this.wallpaperPending = false;

                    Toast.makeText(this, com.obbevia.angry.R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                  }
              } catch (NullPointerException npe) {
                // A NullPointerException on this fallback ends the attempt silently.
                return;
              }
            }
          }
        }
      }
    } else {
      // Older devices skip the file export entirely, so this route needs no storage permission.
      String photoPath = getPhotoPath(position);
      if (photoPath != "") {
        try {
          this.wallpaperPending = true;
          InputStream stream = getResources().getAssets().open(photoPath);
          try {
            WallpaperManager.getInstance(this).setStream(stream);
          } finally {
            stream.close();
          }
          getActivityTitleForAnalytics();
        } catch (IOException e) {
          this.wallpaperPending = false;
          Toast.makeText(this, com.obbevia.angry.R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
      }
    }
  }

  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    findViewById(com.obbevia.angry.R.id.contentAdLayout);
    AdManager.loadContentAd();
  }

  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  /**
   * The item id is the adapter position stored by onCreateContextMenu, and the group chooses the
   * action. A position of -1, RecyclerView.NO_POSITION, goes straight to the superclass.
   */
  public boolean onContextItemSelected(MenuItem item) {
    int position = item.getItemId();
    if (position != -1) {
      switch (item.getGroupId()) {
      case CONTEXT_MENU_GROUP_ID_WALLPAPER:
        if (wallpaperEnabled) {
          // Request code 2 matches the case handled in onRequestPermissionsResult.
          this.pendingRequestCode = 2;
          this.pendingPosition = position;
          // When storage writes are already allowed, the wallpaper is set at once.
          if (android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            // When the user has declined before, an explanation dialog comes first, and the
            // request is made only from its positive button using pendingRequestCode.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
              String message = getString(com.obbevia.angry.R.string.file_save_permission_request);
              DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                  switch (which) {
                  default:
                    return;
                  // Only the positive button goes on to request the permission; any other button
                  // dismisses without asking.
                  case DialogInterface.BUTTON_POSITIVE:
                    ActivityCompat.requestPermissions(Gallery120767.this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, Gallery120767.this.pendingRequestCode);
                  }
                }
              };

              android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
              builder.setMessage(message).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).create().show();
              return true;
            }
            // The result of this request arrives later in onRequestPermissionsResult, which then
            // sets the wallpaper for pendingPosition.
            ActivityCompat.requestPermissions(this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 2);
            return true;
          }
          setAsWallpaper(this.pendingPosition);
        }
        break;
      // Group 2 is consumed with no action; no item in the holder's menu uses it.
      case 2:
        break;
      case CONTEXT_MENU_GROUP_ID_SHARE:
        if (shareEnabled) {
          Intent intent = new Intent("android.intent.action.SEND");
          intent.setType("image/jpeg");
          String photoPath = getPhotoPath(position);
          if (photoPath != "") {
            intent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.obbevia.angry.provider.FileAssetProvider/" + photoPath));

            intent = Intent.createChooser(intent, getString(com.obbevia.angry.R.string.share_using));
          } else {
            intent = null;
          }

          if (intent != null) {
            startActivity(intent);
            return true;
          }
        }
        break;
      default:
        return super.onContextItemSelected(item);
      }
      // Each handled group consumes the selection, even when nothing was started.
      return true;
    }
    return super.onContextItemSelected(item);
  }
  /**
   * Both permission paths use request code 2. A denial, or an empty result when the dialog is
   * cancelled, does nothing, and the user must choose the menu item again.
   */
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case 2:
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
          setAsWallpaper(this.pendingPosition);
        }
        break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }
  @Override
  public final void openPhotoDetail(int position) {
    try {
      Class<?> detailActivity = Class.forName("com.obbevia.angry.Gallery120767_Content");
      Intent intent = new Intent(this, detailActivity);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("index_position", position);
      ActivityLauncher.launch(this, intent);
    }
    catch (ClassNotFoundException e)
    {
    }
  }

  public void onDestroy() {
    super.onDestroy();
    // Paired with the registration in onCreate.
    unregisterReceiver(this.wallpaperChangeReceiver);
  }

  public void onBackPressed() {
    super.onBackPressed();
  }

  /**
   * An inner, non-static class so it can read and clear the activity's wallpaperPending flag.
   */
  private final class WallpaperChangeReceiver extends BroadcastReceiver
  {
    private WallpaperChangeReceiver()
    {
    }

    public final void onReceive(Context context, Intent intent)
    {
      // Only a change this screen began shows the toast; clearing the flag keeps a second
      // broadcast from repeating it.
      if (Gallery120767.this.wallpaperPending) {
        Toast.makeText(context, com.obbevia.angry.R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        Gallery120767.this.wallpaperPending = false;
      }
    }
  }

  public static final class PhotoIndexAdapter extends RecyclerView.Adapter
  {
    private final LayoutInflater inflater;
    private BitmapLoader bitmapLoader = null;
    private PhotoClickListener itemClickListener;
    /**
     * Thumbnails come from this index array, and getItemCount uses its length.
     */
    int photoIndexFilesId = com.obbevia.angry.R.array.Gallery120767_photo_index_files;
    Resources resources;
    String[] photoFiles;
    private int itemSize;

    public PhotoIndexAdapter(Context context, int itemSize, PhotoClickListener listener)
    {
      this.inflater = LayoutInflater.from(context);

      this.bitmapLoader = BitmapLoader.getInstance(context);
      this.resources = context.getResources();
      this.photoFiles = this.resources.getStringArray(this.photoIndexFilesId);

      this.itemSize = itemSize;
      this.itemClickListener = listener;
    }
    public final int getItemCount() {
      return this.photoFiles.length;
    }
    /**
     * Tags the view with the photo path before loading. When loadDrawable returns a drawable at
     * once, it is shown and the tag is cleared; otherwise the tag stays and the image is left to
     * the request built with this view and path.
     */
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      Gallery120767.PhotoIndexAdapter.ThumbnailViewHolder thumbnailHolder = (Gallery120767.PhotoIndexAdapter.ThumbnailViewHolder)holder;
      if ((thumbnailHolder != null) && (thumbnailHolder.thumbnail != null)) {
        String photoPath = "Gallery120767/gallery_726261_633959_120767/" + this.photoFiles[position];
        ImageLoadRequest request = new ImageLoadRequest(thumbnailHolder.thumbnail, photoPath);
        thumbnailHolder.thumbnail.setTag(photoPath);
        BitmapDrawable drawable = this.bitmapLoader.loadDrawable(photoPath, request);
        if (drawable != null) {
          thumbnailHolder.thumbnail.setImageDrawable(drawable);
          thumbnailHolder.thumbnail.setTag(null);
        }
      }
    }
    /**
     * Each holder receives the item size and the click listener the adapter got from the activity.
     */
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
      View view = layoutInflater.inflate(com.obbevia.angry.R.layout.index_grid_entry, parent, false);
      return new Gallery120767.PhotoIndexAdapter.ThumbnailViewHolder(view, this.itemSize, this.itemClickListener);
    }

    public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
      ImageView thumbnail = null;
      private PhotoClickListener clickListener;

      public ThumbnailViewHolder(View itemView, int itemSize, PhotoClickListener clickListener) {
        super(itemView);
        this.clickListener = clickListener;
        itemView.setOnClickListener(this);
        // The context menu is attached only when wallpaper or share is enabled, so a long press
        // offers a menu only when it has an item.
        if ((Gallery120767.wallpaperEnabled) || (Gallery120767.shareEnabled)) {
          itemView.setOnCreateContextMenuListener(this);
        }
        this.thumbnail = ((ImageView)itemView.findViewById(com.obbevia.angry.R.id.thumbnail));
        // Forces the thumbnail to an itemSize square regardless of the entry layout.
        if (this.thumbnail != null)
          this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
      }

      public final void onClick(View view) {
        if (this.clickListener != null) {
          // The position is read at click time, so it reflects changes since binding; it is passed
          // on unchanged, including NO_POSITION (-1).
          int position = getAdapterPosition();
          this.clickListener.openPhotoDetail(position);
        }
      }

      @Override
      public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        // The position becomes each item's id, which onContextItemSelected reads back, while the
        // two group ids select wallpaper or share.
        int position = getAdapterPosition();
        contextMenu.setHeaderTitle(com.obbevia.angry.R.string.photo_context_menu_title);
        if (Gallery120767.wallpaperEnabled) {
          contextMenu.add(Gallery120767.CONTEXT_MENU_GROUP_ID_WALLPAPER, position, 0, com.obbevia.angry.R.string.photo_context_menu_wallpaper);
        }
        if (Gallery120767.shareEnabled)
          contextMenu.add(Gallery120767.CONTEXT_MENU_GROUP_ID_SHARE, position, 0, com.obbevia.angry.R.string.photo_context_menu_share);
      }
    }
  }
}
