package com.obbevia.angry;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
  private static final int CONTEXT_MENU_GROUP_ID_WALLPAPER_SHARE = 1;
  private static final int CONTEXT_MENU_GROUP_ID_SHARE = 3;
  private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();
  private static boolean shareEnabled = true;
  private static AndromoActivity.ParentActivityHelper parentChecker = new AndromoActivity.ParentActivityHelper();
  PhotoIndexAdapter adapter;
  protected RecyclerView.LayoutManager layoutManager;
  int categoryId = -1;
  /**
   * Id of the permission request pending
   */
  int pendingRequestCode;
  private int savedIndex = -1;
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
    return this.parentChecker.isParentReachable(this, "material");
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

    // Must stay paired with the unregisterReceiver call in onDestroy; the receiver turns a pending
    // wallpaper change into a success toast.
    IntentFilter localIntentFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
    registerReceiver(this.wallpaperChangeReceiver, localIntentFilter);

    // Only resolved when no category has been set yet (-1 means unset).
    if (this.categoryId == -1) {
      this.categoryId = CategoryResolver.getCategoryId(this);
    }
    setToolbarTitle(com.obbevia.angry.R.string.Gallery120767_activity_title);

    this.recyclerView = ((RecyclerView)findViewById(com.obbevia.angry.R.id.recycler));
    if (this.recyclerView != null) {
      // Worked example, 1080x1920 screen: min(360, 640) = 360, 1080 / 360 = 3 spans, itemSize
      // stays 360. At 1920x1080: min(640, 360) = 360, 1920 / 360 = 5, rounded up to 6 spans,
      // itemSize becomes 1920 / 6 = 320.
      Display localDisplay = ((WindowManager)getSystemService("window")).getDefaultDisplay();

      this.itemSize = Math.min(localDisplay.getWidth() / 3, localDisplay.getHeight() / 3);

      this.spanCount = (localDisplay.getWidth() / this.itemSize);
      // Rounds the span count up when the width does not divide evenly, so the items are shrunk to
      // fill the row rather than leaving a gap.
      if (this.spanCount < (double) localDisplay.getWidth() / this.itemSize) {
        this.spanCount += 1;
      }
      // Recomputed so that spanCount items exactly fill the display width.
      this.itemSize = (localDisplay.getWidth() / this.spanCount);

      this.recyclerView.setHasFixedSize(true);
      Object localObject;
      // Layout type 1 gives a grid with spanCount columns; 0 and any other value give a vertical
      // list.
      switch (this.layoutType) {
      default:
        localObject = new LinearLayoutManager(this);
        break;
      case 0:
        localObject = new LinearLayoutManager(this);
        break;
      case 1:
        localObject = new GridLayoutManager(this, this.spanCount);
      }

      this.layoutManager = ((RecyclerView.LayoutManager)localObject);
      this.recyclerView.setLayoutManager(this.layoutManager);

      this.adapter = new PhotoIndexAdapter(this, this.itemSize, this);
      // Spacing decoration applies only to the grid layout.
      if (this.layoutType == 1) {
        this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
      }
      this.recyclerView.setAdapter(this.adapter);
    }
    findViewById(com.obbevia.angry.R.id.contentAdLayout);
    AdManager.loadContentAd();
  }

  private Uri exportPhotoToFile(int position, boolean isWallpaper) {
    Uri localUri = null;
    File localFile = null;
    String str1 = getPhotoPath(position);
    if (str1 != "") {
      localUri = Uri.parse(str1);
      if (localUri != null) {
        String str2 = localUri.getLastPathSegment();
        String str3 = str2.substring(str2.lastIndexOf("."));

        // Wallpaper exports are always named "wallpaper" plus the asset's extension; other exports
        // keep the asset's own file name.
        if (isWallpaper)
        {
          if ((str2 == null) || ("".equals(str2))) {
            str2 = "wallpaper";
            str3 = ".jpg";
          } else {
            str3 = str2.substring(str2.lastIndexOf("."));
            str2 = "wallpaper";
          }
        } else {
          if ((str2 == null) || ("".equals(str2))) {
            str2 = "image";
            str3 = ".jpg";
          }

        }

        File localFile2;
        if (Build.VERSION.SDK_INT >= 8) {
          localFile2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper HD Of Angry Birds");
        }
        else {
          localFile2 = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper HD Of Angry Birds");
        }

        // Creates the folder tree on first export.
        if (!localFile2.exists()) {
          localFile2.mkdirs();
        }

        String str4 = localFile2.getAbsolutePath();
        if (str4 != null) {
          str4 = uniqueFilePath(str4, str2, str3);
        }
        if (str4 != null) {
          localUri = Uri.parse(str4);
          if (localUri != null) {
            localFile = new File(localUri.getPath());
          }
        } else {
          localUri = null;
        }
        if (localFile != null) {
          try {
            AssetFileDescriptor localAssetFileDescriptor = getResources().getAssets().openFd(str1);
            copyAssetToFile(localAssetFileDescriptor, localFile);
            // Asks the media scanner to index the new file so it shows up in galleries and
            // MediaStore.
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri));
          }
          catch (IOException localIOException) {
            localIOException.printStackTrace();
            // A partial copy is removed, so that setAsWallpaper finds no file to offer.
            localFile.delete();
            Toast.makeText(this, com.obbevia.angry.R.string.failed_to_set_wallpaper, 1).show();
          }
        }
      }
    }
    return localUri;
  }

  private static String uniqueFilePath(String path, String name, String suffix)
  {
    String str = name + suffix;
    File localFile = new File(path, str);
    for (int i = 1; localFile.exists(); i++) {
      str = name + i + suffix;
      localFile = new File(path, str);
    }
    return "file://" + path + File.separator + str;
  }

  /**
   * Streams the asset into the target file in 8 KB chunks. Both streams are closed in finally; any
   * IOException is printed and rethrown to the caller.
   */
  private static void copyAssetToFile(AssetFileDescriptor asset, File targetFile) throws IOException {
    InputStream localInputStream = null;
    Object localObject = null;
    try {
      byte[] arrayOfByte = new byte[8192];
      localInputStream = new BufferedInputStream(asset.createInputStream());
      localObject = new BufferedOutputStream(new FileOutputStream(targetFile));
      int i = 0;
      while ((i = localInputStream.read(arrayOfByte)) != -1) {
        ((OutputStream)localObject).write(arrayOfByte, 0, i);
      }
    } catch (IOException localIOException) {
      localIOException.printStackTrace();
      throw localIOException;
    } finally {
      try {
        if (localInputStream != null)
          localInputStream.close();
        if (localObject != null)
          ((OutputStream)localObject).close();
      } catch (IOException localIOException2) {
        localIOException2.printStackTrace();
        throw localIOException2;
      }
    }
  }

  /**
   * The position indexes Gallery120767_photo_files, while the adapter shows thumbnails from
   * Gallery120767_photo_index_files, so both arrays must list the photos in the same order.
   */
  private String getPhotoPath(int position) {
    String[] arrayOfString = getResources().getStringArray(com.obbevia.angry.R.array.Gallery120767_photo_files);
    String str = "";
    if (arrayOfString[position] != "") {
      str = "Gallery120767/gallery_726261_633959_120767/" + arrayOfString[position];
    }
    return str;
  }

  /**
   * With API 9 or later, or when WallpaperSupport asks for the chooser, the photo is exported and
   * offered to a "Set as" chooser. Otherwise the asset is written directly through
   * WallpaperManager.
   */
  private void setAsWallpaper(int position) {
    if (!wallpaperEnabled) {
      return;
    }
    if ((Build.VERSION.SDK_INT >= 9) || (WallpaperSupport.useSetAsChooser())) {
      if (wallpaperEnabled) {
        String str3 = getPhotoPath(position);
        if (str3 != "") {
          Uri localUri = exportPhotoToFile(position, wallpaperEnabled);
          File localFile = new File(localUri.getPath());
          String str4 = localFile.getAbsolutePath();
          String[] arrayOfString = { "_id" };
          Cursor localCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOfString, "_data=? ", new String[] { str4 }, null);
          Object localObject2 = null;
          if ((localCursor != null) && (localCursor.moveToFirst())) {
            int j = localCursor.getInt(localCursor.getColumnIndex("_id"));
            localObject2 = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(j));
          } else if (localFile.exists()) {
            ContentValues localContentValues = new ContentValues();
            localContentValues.put("_data", str4);
            localObject2 = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, localContentValues);
          }
          if (localCursor != null) {
            localCursor.close();
          }
          if (localObject2 != null) {
            Intent localIntent = new Intent("android.intent.action.ATTACH_DATA");
            localIntent.setDataAndType((Uri)localObject2, "image/*");
            localIntent.putExtra("mimeType", "image/*");
            // Flags 3 grant the receiving app read and write permission on the URI.
            localIntent.addFlags(3);
            Intent localObject3 = Intent.createChooser(localIntent, getString(com.obbevia.angry.R.string.set_as_chooser_title));
            ((Intent)localObject3).addFlags(268435456);
            getActivityTitleForAnalytics();
            // A wallpaper set through the chooser also shows the success toast.
            this.wallpaperPending = true;
            try {
              startActivity((Intent)localObject3);
              return;
            } catch (ActivityNotFoundException localActivityNotFoundException) {
              // Runs only when no activity handles ATTACH_DATA. It tries WallpaperSupport's
              // fallback first, then sets the wallpaper directly from the asset.
              if (WallpaperSupport.hasFallbackHandler()) {
                WallpaperSupport.runFallbackHandler(this);
                return;
              }
              try {
                if (str3 != "")
                  try {
                    // Set before setStream so that the WALLPAPER_CHANGED broadcast shows the
                    // success toast; reset when setting fails.
                    this.wallpaperPending = true;
                    InputStream localInputStream = getResources().getAssets().open(str3);
                    try {
                      WallpaperManager.getInstance(this).setStream(localInputStream);
                    } finally {
                      localInputStream.close();
                    }
                    getActivityTitleForAnalytics();
                  } catch (IOException localIOException2) {
                    this.wallpaperPending = false;

                    Toast.makeText(this, com.obbevia.angry.R.string.failed_to_set_wallpaper, 1).show();
                  }
              } catch (NullPointerException localNullPointerException) {
                return;
              }
            }
          }
        }
      }
    } else {
      String str1 = getPhotoPath(position);
      if (str1 != "") {
        try {
          this.wallpaperPending = true;
          InputStream localInputStream2 = getResources().getAssets().open(str1);
          try {
            WallpaperManager.getInstance(this).setStream(localInputStream2);
          } finally {
            localInputStream2.close();
          }
          getActivityTitleForAnalytics();
        } catch (IOException localIOException3) {
          this.wallpaperPending = false;
          Toast.makeText(this, com.obbevia.angry.R.string.failed_to_set_wallpaper, 1).show();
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
   * The item id is the adapter position of the photo and the group id picks the action: 1
   * wallpaper, 3 share, 2 does nothing. An id of -1 comes from a holder with no adapter position
   * and is left to the superclass.
   */
  public boolean onContextItemSelected(MenuItem item) {
    int i = item.getItemId();
    if (i != -1) {
      String str;
      switch (item.getGroupId()) {
      case 1:
        if (wallpaperEnabled) {
          // The position is kept so onRequestPermissionsResult can resume with the same photo
          // after the permission prompt. Request code 2 must match the case there.
          this.pendingRequestCode = 2;
          this.pendingPosition = i;
          // 0 is PERMISSION_GRANTED; when storage writes are already allowed, the wallpaper is set
          // at once.
          if (android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
              str = getString(com.obbevia.angry.R.string.file_save_permission_request);
              DialogInterface.OnClickListener local1 = new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
                  switch (paramAnonymousInt) {
                  default:
                    return;
                  // Only the positive button (-1) goes on to request the permission; any other
                  // button dismisses without asking.
                  case -1:
                    ActivityCompat.requestPermissions(Gallery120767.this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, Gallery120767.this.pendingRequestCode);
                  }
                }
              };

              android.support.v7.app.AlertDialog.Builder local2 = new android.support.v7.app.AlertDialog.Builder(this);
              local2.setMessage(str).setPositiveButton(android.R.string.ok, local1).setNegativeButton(android.R.string.cancel, local1).create().show();
              return true;
            }
            ActivityCompat.requestPermissions(this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 2);
            return true;
          }
          setAsWallpaper(this.pendingPosition);
        }
        break;
      case 2:
        break;
      case 3:
        if ((shareEnabled) && (shareEnabled)) {
          Intent localIntent = null;

          localIntent = new Intent("android.intent.action.SEND");
          localIntent.setType("image/jpeg");
          str = getPhotoPath(i);
          if (str != "") {
            // Shares through the app's FileAssetProvider content URI built from the asset path, so
            // the image is not copied to storage first.
            localIntent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.obbevia.angry.provider.FileAssetProvider/" + str));

            localIntent = Intent.createChooser(localIntent, getString(com.obbevia.angry.R.string.share_using));
          } else {
            localIntent = null;
          }

          if (localIntent != null) {
            startActivity(localIntent);
            return true;
          }
        }
        break;
      default:
        return super.onContextItemSelected(item);
      }
      return true;
    }
    return super.onContextItemSelected(item);
  }
  /**
   * Code 2 resumes the wallpaper action deferred in onContextItemSelected, and only when the first
   * result is granted.
   */
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case 2:
        if ((grantResults.length > 0) && (grantResults[0] == 0)) {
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
      Class localClass = Class.forName("com.obbevia.angry.Gallery120767_Content");
      Intent localIntent = new Intent(this, localClass);
      localIntent.addFlags(67108864);
      localIntent.putExtra("index_position", position);
      ActivityLauncher.launch(this, localIntent);
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
    }
  }

  public void onDestroy() {
    super.onDestroy();
    unregisterReceiver(this.wallpaperChangeReceiver);
  }

  public void onBackPressed() {
    super.onBackPressed();
  }

  private final class WallpaperChangeReceiver extends BroadcastReceiver
  {
    private WallpaperChangeReceiver()
    {
    }

    public final void onReceive(Context context, Intent paramIntent)
    {
      // Only a change this activity started shows a toast; the flag is then cleared so later
      // changes stay silent.
      if (Gallery120767.this.wallpaperPending) {
        Toast.makeText(context, com.obbevia.angry.R.string.wallpaper_set_successfully, 1).show();
        Gallery120767.this.wallpaperPending = false;
      }
    }
  }

  public static final class PhotoIndexAdapter extends RecyclerView.Adapter
  {
    private final LayoutInflater inflater;
    private BitmapLoader bitmapLoader = null;
    private PhotoClickListener itemClickListener;
    int photoIndexFilesId = com.obbevia.angry.R.array.Gallery120767_photo_index_files;
    Resources resources;
    String[] photoFiles;
    private int itemSize;

    public PhotoIndexAdapter(Context paramContext, int paramInt, PhotoClickListener paramPhotoClickListener)
    {
      this.inflater = LayoutInflater.from(paramContext);

      this.bitmapLoader = BitmapLoader.getInstance(paramContext);
      this.resources = paramContext.getResources();
      this.photoFiles = this.resources.getStringArray(this.photoIndexFilesId);

      this.itemSize = paramInt;
      this.itemClickListener = paramPhotoClickListener;
    }
    public final int getItemCount() {
      return this.photoFiles.length;
    }
    /**
     * The thumbnail's tag records the path it is waiting for. It is cleared when the loader
     * returns a drawable right away.
     */
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      Gallery120767.PhotoIndexAdapter.ThumbnailViewHolder localThumbnailViewHolder = null;
      localThumbnailViewHolder = (Gallery120767.PhotoIndexAdapter.ThumbnailViewHolder)holder;
      if ((localThumbnailViewHolder != null) && (localThumbnailViewHolder.thumbnail != null)) {
        String str = "Gallery120767/gallery_726261_633959_120767/" + this.photoFiles[position];
        ImageLoadRequest localImageLoadRequest = new ImageLoadRequest(localThumbnailViewHolder.thumbnail, str);
        localThumbnailViewHolder.thumbnail.setTag(str);
        BitmapDrawable localBitmapDrawable = this.bitmapLoader.loadDrawable(str, localImageLoadRequest);
        if (localBitmapDrawable != null) {
          localThumbnailViewHolder.thumbnail.setImageDrawable(localBitmapDrawable);
          localThumbnailViewHolder.thumbnail.setTag(null);
        }
      }
    }
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int viewType) {
      LayoutInflater layoutInflater = LayoutInflater.from(paramViewGroup.getContext());
      View localView=layoutInflater.inflate(com.obbevia.angry.R.layout.index_grid_entry, paramViewGroup, false);
      return new Gallery120767.PhotoIndexAdapter.ThumbnailViewHolder(localView, this.itemSize, this.itemClickListener);
    }

    public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
      ImageView thumbnail = null;
      private PhotoClickListener clickListener;

      public ThumbnailViewHolder(View itemView, int itemSize, PhotoClickListener clickListener) {
        super(itemView);
        this.clickListener = clickListener;
        itemView.setOnClickListener(this);
        // The context menu is only attached when at least one of its actions is enabled.
        if ((Gallery120767.wallpaperEnabled) || (Gallery120767.shareEnabled)) {
          itemView.setOnCreateContextMenuListener(this);
        }
        this.thumbnail = ((ImageView)itemView.findViewById(com.obbevia.angry.R.id.thumbnail));
        if (this.thumbnail != null)
          this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
      }

      public final void onClick(View paramView) {
        if (this.clickListener != null) {
          int i = getAdapterPosition();
          this.clickListener.openPhotoDetail(i);
        }
      }

      @Override
      public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        // The position becomes the menu item id that onContextItemSelected reads back.
        int i = getAdapterPosition();
        contextMenu.setHeaderTitle(com.obbevia.angry.R.string.photo_context_menu_title);
        if (Gallery120767.wallpaperEnabled) {
          contextMenu.add(Gallery120767.CONTEXT_MENU_GROUP_ID_WALLPAPER_SHARE, i, 0, com.obbevia.angry.R.string.photo_context_menu_wallpaper);
        }
        if (Gallery120767.shareEnabled)
          contextMenu.add(Gallery120767.CONTEXT_MENU_GROUP_ID_SHARE, i, 0, com.obbevia.angry.R.string.photo_context_menu_share);
      }
    }
  }
}
