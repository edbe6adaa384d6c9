/*
 * Helpers that drive the app as a user and the system would. Galleries start through the package's
 * launcher entries, and entries, thumbnails and long-press menus are found in the live grid.
 * awaitImages spins the main looper until the background decodes arrive. Assets are read back by
 * path for pixel or byte comparison. MediaRows is an in-memory provider, registered for the media
 * authority, whose rows the wallpaper scenarios seed and inspect.
 */
package com.obbevia.angry;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the tests do to the app as a user and the system would. */
final class Screens {

    /**
     * The four gallery ids; each one names a Gallery<id> launcher activity and an asset folder.
     */
    static final String[] GALLERIES = { "120767", "120768", "120770", "120775" };

    private Screens() {
    }

    static List<Object[]> galleries() {
        List<Object[]> ids = new ArrayList<>();
        for (String id : GALLERIES) {
            // Each id is wrapped in a one-element array, the row shape the parameterized runner
            // passes to a test constructor.
            ids.add(new Object[] { id });
        }
        return ids;
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the gallery as the launcher does: through its entry in the manifest. */
    @SuppressWarnings("unchecked")
    static Activity startFromLauncher(String id) throws Exception {
        // Asks the package manager for this package's launcher activities only.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        for (ResolveInfo entry : app().getPackageManager().queryIntentActivities(launcher, 0)) {
            // Matches by full class name, so id 120767 selects com.obbevia.angry.Gallery120767.
            if (entry.activityInfo.name.equals("com.obbevia.angry.Gallery" + id)) {
                launcher.setClassName(app(), entry.activityInfo.name);
                Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(entry.activityInfo.name);
                // setup() takes the activity through create, start and resume with the launcher
                // intent, so getIntent() inside it returns that intent.
                return Robolectric.buildActivity(screen, launcher).setup().get();
            }
        }
        throw new AssertionError("no launcher entry for Gallery" + id);
    }

    /** The grid's entry at the position. */
    static View entry(Activity gallery, int position) {
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // The position must be laid out; an off-screen position has no view holder, and the call
        // returns null.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    static ImageView thumbnail(Activity gallery, int position) {
        return entry(gallery, position).findViewById(R.id.thumbnail);
    }

    /** Runs the main looper until each view has its image from the background loads. */
    static void awaitImages(ImageView... views) throws InterruptedException {
        // Up to 500 rounds with 10 ms sleeps, about five seconds in all. idle runs the deliveries
        // already posted to the main thread, and the sleep gives the loader's background thread
        // time to decode.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Arrays.stream(views).allMatch(view -> view.getDrawable() != null)) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("images did not arrive");
    }

    static Bitmap bitmap(ImageView view) {
        // The cast holds for drawables set by BitmapLoader, which are always BitmapDrawables.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static String assetPath(String id, String file) {
        // E.g. ("120767", "photo1.jpg") gives
        // Gallery120767/gallery_726261_633959_120767/photo1.jpg, the folder the
        // Gallery120767_Content screen reads from.
        return "Gallery" + id + "/gallery_726261_633959_" + id + "/" + file;
    }

    static Bitmap asset(String path) throws IOException {
        try (InputStream in = app().getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    static byte[] bytes(InputStream in) throws IOException {
        // The given stream is closed here, so callers can open it inline in the call.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            stream.transferTo(out);
            return out.toByteArray();
        }
    }

    /** Long-presses the thumbnail and returns the context menu that it opens. */
    static AlertDialog longPress(Activity gallery, int position) {
        entry(gallery, position).performLongClick();
        // Idling lets the menu dialog show before the shadow is asked for the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(menu);
        return menu;
    }

    /** The entries of a context menu. */
    static List<MenuItem> entries(AlertDialog menu) {
        List<MenuItem> entries = new ArrayList<>();
        // The dialog's list adapter holds the menu's MenuItems in display order, so an index here
        // is also the index that clickOnItem takes.
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
            entries.add((MenuItem) menu.getListView().getAdapter().getItem(i));
        }
        return entries;
    }

    /** Long-presses the thumbnail and chooses the menu entry with the given label. */
    static void choose(Activity gallery, int position, String label) {
        AlertDialog menu = longPress(gallery, position);
        for (int i = 0; i < entries(menu).size(); i++) {
            if (entries(menu).get(i).getTitle().toString().equals(label)) {
                shadowOf(menu).clickOnItem(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + label);
    }

    /** Registers an in-memory media store for the authority "media" and returns it. */
    static MediaRows mediaStore() {
        return Robolectric.setupContentProvider(MediaRows.class, "media");
    }

    /** The images of the media store: the rows it is given, found again by their _data. */
    public static class MediaRows extends ContentProvider {

        /**
         * Row n sits at index n-1; this list holds the _data values in insertion order, and tests
         * read and seed it directly.
         */
        final List<String> data = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The query must use exactly this selection, trailing space included, or the assertion
            // fails inside the provider call.
            assertEquals("_data=? ", selection);
            MatrixCursor rows = new MatrixCursor(new String[] { "_id" });
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).equals(args[0])) {
                    // Ids are the index plus one, matching the ids that insert returns; equal
                    // paths give several rows.
                    rows.addRow(new Object[] { i + 1 });
                }
            }
            return rows;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            data.add(values.getAsString("_data"));
            return ContentUris.withAppendedId(uri, data.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
