/*
 * Passes this gallery's title, file-name array and asset folder to the full-size photo screen,
 * which does the rest.
 */
package com.obbevia.angry;

/**
 * A photo of Gallery120768, full size.
 */
public class Gallery120768_Content extends PhotoContentActivity {

    public Gallery120768_Content() {
        super(R.string.Gallery120768_activity_title, R.array.Gallery120768_photo_files,
                "Gallery120768/gallery_726261_633959_120768/");
    }
}
