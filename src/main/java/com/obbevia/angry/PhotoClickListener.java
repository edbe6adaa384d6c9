package com.obbevia.angry;

/**
 * Told when the user taps the thumbnail at a position of a gallery.
 */
public interface PhotoClickListener {

    void openPhotoDetail(int position);
}
