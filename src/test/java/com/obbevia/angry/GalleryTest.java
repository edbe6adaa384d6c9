/*
 * Runs every scenario once per gallery id from Screens, starting the gallery through its launcher
 * entry. It checks the title and the three thumbnails against the asset files, and the grid's span
 * count and cell width in portrait and landscape. It checks that a tap opens the matching
 * full-size screen at that index. It also checks both long-press entries: copying a photo for the
 * "Set as" chooser, and sharing it through the asset provider.
 */
package com.obbevia.angry;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;

import static com.obbevia.angry.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What each gallery does, started as the launcher starts it. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    /**
     * The runner builds one instance per row and passes that row's id to the constructor; the name
     * pattern labels each run as Gallery plus the id.
     */
    @Parameters(name = "Gallery{0}")
    public static List<Object[]> galleries() {
        return Screens.galleries();
    }

    private final String id;

    public GalleryTest(String id) {
        this.id = id;
    }

    private String title() {
        // The title is looked up by resource name, Gallery<id>_activity_title, so each gallery id
        // needs a string of that name.
        int titleId = app().getResources().getIdentifier("Gallery" + id + "_activity_title", "string", app().getPackageName());
        return app().getString(titleId);
    }

    @Test
    public void opensWithItsTitleAndItsThumbnailsFromTheAssets() throws Exception {
        Activity gallery = startFromLauncher(id);

        assertEquals(title(), gallery.getActionBar().getTitle().toString());
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // Each gallery holds exactly three photos.
        assertEquals(3, grid.getAdapter().getItemCount());
        for (int position = 0; position < 3; position++) {
            ImageView thumbnail = thumbnail(gallery, position);
            awaitImages(thumbnail);
            // Position p shows thumb(p+1).jpg; sameAs compares decoded pixels, not file bytes.
            assertTrue(asset(assetPath(id, "thumb" + (position + 1) + ".jpg")).sameAs(bitmap(thumbnail)));
        }
    }

    @Test
    public void sizesTheGridFromTheDisplay() throws Exception {
        // A width of three times a third of the shorter side: three spans of that third.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-mdpi");
        Activity portrait = startFromLauncher(id);
        assertEquals(3, ((GridLayoutManager) ((RecyclerView) portrait.findViewById(R.id.recycler)).getLayoutManager()).getSpanCount());
        // mdpi makes one dp one pixel, so the 360 dp width gives cells of 120 px.
        assertEquals(120, thumbnail(portrait, 0).getLayoutParams().width);

        // 640 / 120 = 5.33 spans, rounded up to 6, each 640 / 6 = 106 wide.
        RuntimeEnvironment.setQualifiers("w640dp-h360dp-mdpi");
        Activity landscape = startFromLauncher(id);
        assertEquals(6, ((GridLayoutManager) ((RecyclerView) landscape.findViewById(R.id.recycler)).getLayoutManager()).getSpanCount());
        // 640 / 6 = 106.67, and the width is expected truncated to 106.
        assertEquals(106, thumbnail(landscape, 0).getLayoutParams().width);
    }

    @Test
    public void tapOpensThatPhotoFullSize() throws Exception {
        Activity gallery = startFromLauncher(id);

        // Position 1 is the second thumbnail.
        entry(gallery, 1).performClick();

        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals("com.obbevia.angry.Gallery" + id + "_Content", started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));
        // The shadow only records the start, so the detail screen is built by hand from that same
        // intent.
        Activity detail = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        ImageView photo = detail.findViewById(R.id.photo);
        awaitImages(photo);
        assertTrue(asset(assetPath(id, "photo2.jpg")).sameAs(bitmap(photo)));
        // This check rules out the first photo being shown by default.
        assertFalse(asset(assetPath(id, "photo1.jpg")).sameAs(bitmap(photo)));
        // The detail screen carries the gallery's own title.
        assertEquals(title(), detail.getActionBar().getTitle().toString());
    }

    @Test
    public void longPressSetsThePhotoAsWallpaperThroughTheSetAsChooser() throws Exception {
        // It is registered before the gallery starts, so the copy's media insert lands in
        // MediaRows.
        MediaRows media = mediaStore();
        // Granted in advance, so the permission request that WallpaperTest covers does not come up
        // here.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity gallery = startFromLauncher(id);

        // Position 2 is the third photo, photo3.jpg.
        AlertDialog menu = longPress(gallery, 2);
        assertEquals("Photo", shadowOf(menu).getTitle().toString());
        List<MenuItem> entries = entries(menu);
        assertEquals(2, entries.size());
        assertEquals("Set as wallpaper", entries.get(0).getTitle().toString());
        assertEquals(1, entries.get(0).getGroupId());
        assertEquals("Share", entries.get(1).getTitle().toString());
        assertEquals(3, entries.get(1).getGroupId());
        assertEquals(2, entries.get(1).getItemId());
        shadowOf(menu).clickOnItem(0);
        // Runs the work that the click posted to the main looper before the file and the intents
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();

        // With no earlier copy on disk, the file is named wallpaper.jpg in the app's folder under
        // the public Pictures directory.
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wallpaper HD Of Angry Birds/wallpaper.jpg");
        assertArrayEquals(bytes(app().getAssets().open(assetPath(id, "photo3.jpg"))), bytes(new FileInputStream(copy)));
        assertEquals(Arrays.asList(copy.getAbsolutePath()), media.data);
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        // The id 1 comes from MediaRows, which returns the row count after its first insert.
        assertEquals(Uri.parse("content://media/external/images/media/1"), setAs.getData());
        // Masking with both flags checks that each grant is set, whatever other flags the intent
        // carries.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                setAs.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
    }

    @Test
    public void shareHandsTheReceivingAppThePhotoThroughTheAssetProvider() throws Exception {
        Activity gallery = startFromLauncher(id);

        // No permission is granted and no media store is registered here; position 0 is
        // photo1.jpg.
        choose(gallery, 0, "Share");

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is the provider's authority followed by the asset path, which openAssetFile
        // reads back after dropping the leading slash.
        assertEquals("content://com.obbevia.angry.provider.FileAssetProvider/" + assetPath(id, "photo1.jpg"), stream.toString());
        assertEquals("image/jpeg", app().getContentResolver().getType(stream));
        // The resolver reaches FileAssetProvider through that authority and returns the asset's
        // exact bytes.
        assertArrayEquals(bytes(app().getAssets().open(assetPath(id, "photo1.jpg"))), bytes(app().getContentResolver().openInputStream(stream)));
    }
}
