/*
 * Gives the full-size photo screen this gallery's title, its array of photo file names and its
 * asset folder.
 */
package com.obbevia.angry;

/**
 * A photo of Gallery120775, full size.
 */
public class Gallery120775_Content extends PhotoContentActivity {

    public Gallery120775_Content() {
        super(R.string.Gallery120775_activity_title, R.array.Gallery120775_photo_files,
                "Gallery120775/gallery_726261_633959_120775/");
    }
}
