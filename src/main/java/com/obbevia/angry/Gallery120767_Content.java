/*
 * Fixes the full-size photo screen to one gallery by passing its title, its file-name array and
 * its asset folder.
 */
package com.obbevia.angry;

/**
 * A photo of Gallery120767, full size.
 */
public class Gallery120767_Content extends PhotoContentActivity {

    public Gallery120767_Content() {
        super(R.string.Gallery120767_activity_title, R.array.Gallery120767_photo_files,
                "Gallery120767/gallery_726261_633959_120767/");
    }
}
