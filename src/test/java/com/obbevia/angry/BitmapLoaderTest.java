/*
 * Drives the loader with real gallery assets. A miss returns null, later fills the waiting view
 * and clears its tag, and the same path is then served from the cache. A view retagged to another
 * path keeps nothing from the stale load.
 */
package com.obbevia.angry;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.obbevia.angry.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {

    private final String photo1 = assetPath("120767", "photo1.jpg");
    private final String photo2 = assetPath("120767", "photo2.jpg");

    /**
     * Tags the view with the path it waits for, just as the photo screen does before it asks the
     * loader.
     */
    private static ImageView waitingFor(String path) {
        ImageView view = new ImageView(app());
        view.setTag(path);
        return view;
    }

    @Test
    public void aDecodedPhotoIsHandedOnThenServedFromTheCacheAtOnce() throws Exception {
        BitmapLoader loader = BitmapLoader.getInstance(app());
        ImageView view = waitingFor(photo1);

        assertNull(loader.loadDrawable(photo1, new ImageLoadRequest(view, photo1)));
        awaitImages(view);
        assertNull(view.getTag());

        // assertSame holds because the cache returns the very drawable that was handed to the
        // first view.
        assertSame(view.getDrawable(), loader.loadDrawable(photo1, new ImageLoadRequest(waitingFor(photo1), photo1)));
    }

    @Test
    public void aViewThatNowWaitsForAnotherPhotoDoesNotGetTheOldOne() throws Exception {
        BitmapLoader loader = BitmapLoader.getInstance(app());
        ImageView recycled = waitingFor(photo1);
        loader.loadDrawable(photo1, new ImageLoadRequest(recycled, photo1));
        // The first delivery now finds a different tag on this view and skips it.
        recycled.setTag(photo2);

        // Loads run in order: once a later one has arrived, the stale one has been handed on too.
        ImageView later = waitingFor(photo2);
        loader.loadDrawable(photo2, new ImageLoadRequest(later, photo2));
        awaitImages(later);

        assertNull(recycled.getDrawable());
        // Only a matching delivery clears a tag, so the new path stays.
        assertEquals(photo2, recycled.getTag());
    }
}
