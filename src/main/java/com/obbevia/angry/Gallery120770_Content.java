/*
 * Binds the shared full-size photo screen to this gallery's title string, file-name array and
 * slash-ended asset folder.
 */
package com.obbevia.angry;

/**
 * A photo of Gallery120770, full size.
 */
public class Gallery120770_Content extends PhotoContentActivity {

    public Gallery120770_Content() {
        super(R.string.Gallery120770_activity_title, R.array.Gallery120770_photo_files,
                "Gallery120770/gallery_726261_633959_120770/");
    }
}
