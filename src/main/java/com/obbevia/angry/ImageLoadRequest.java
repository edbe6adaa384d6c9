package com.obbevia.angry;

import android.widget.ImageView;

/**
 * The view that a pending load delivers its drawable to, and the asset path it waits for.
 */
public class ImageLoadRequest {

    final ImageView imageView;
    final String path;

    public ImageLoadRequest(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }
}
