/*
 * Shows one gallery photo full size from the app's assets. Each subclass passes only a title, a
 * string array of file names and a folder. onCreate joins the folder with the name at the intent's
 * index, tags the photo view with that path and asks the shared BitmapLoader for it. A cached
 * drawable is shown at once; otherwise the loader later delivers it to the view whose tag still
 * matches.
 */
package com.obbevia.angry;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows one photo of a gallery full size: the one at the "index_position" extra of the intent.
 */
public abstract class PhotoContentActivity extends AndromoActivity {

    private static final AndromoActivity.ParentActivityHelper parentActivityHelper = new AndromoActivity.ParentActivityHelper();

    private final int titleId;
    private final int photoFilesId;
    private final String photoFolder;

    protected PhotoContentActivity(int titleId, int photoFilesId, String photoFolder) {
        this.titleId = titleId;
        this.photoFilesId = photoFilesId;
        this.photoFolder = photoFolder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(titleId);

        int position = getIntent().getIntExtra("index_position", 0);
        // The folder ends in a slash, so the name is appended as is; index 1 picks the array's
        // second name, and the index must lie inside the array.
        String path = photoFolder + getResources().getStringArray(photoFilesId)[position];
        ImageView photo = (ImageView) findViewById(R.id.photo);
        // Tagging before the request lets a later background delivery find this view; a cache hit
        // below clears the tag just as a delivery would.
        photo.setTag(path);
        BitmapDrawable drawable = BitmapLoader.getInstance(this).loadDrawable(path, new ImageLoadRequest(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(titleId);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return parentActivityHelper.isParentReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }
}
