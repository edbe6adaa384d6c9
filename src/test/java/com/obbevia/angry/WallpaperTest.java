/*
 * Covers, for each gallery id, the branches of setting a photo as wallpaper. It checks how the
 * copied file is named and that a media row already holding its path is reused. It checks the
 * storage permission request, a denial and a later grant, and the two buttons of the rationale
 * dialog. It checks the direct WallpaperManager path when no app takes the chooser, with one
 * success toast however many change broadcasts arrive. It checks the failure toast when the photo
 * cannot be read.
 */
package com.obbevia.angry;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import static com.obbevia.angry.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The branches of "set as wallpaper" in each gallery: storage, permission, and no app for the chooser. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Parameters(name = "Gallery{0}")
    public static List<Object[]> galleries() {
        return Screens.galleries();
    }

    private final String id;
    private MediaRows media;

    public WallpaperTest(String id) {
        this.id = id;
    }

    @Before
    public void registerMediaStore() {
        // A fresh MediaRows is registered before each test and before any gallery starts, so rows
        // never carry over between runs.
        media = mediaStore();
    }

    private static File copy(String name) {
        // Copies land in the app's folder under the public Pictures directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wallpaper HD Of Angry Birds/" + name);
    }

    private Intent setAsIntent(Activity gallery) {
        // Takes the next started intent, the chooser, and unwraps the set-as intent inside it;
        // each call consumes one start.
        return shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void eachCopyGetsAFreeNameAndAFoundMediaRowIsReused() throws Exception {
        shadowOf((android.app.Application) app()).grantPermissions(STORAGE);
        // Seeds a row whose _data is the first copy's path, before any copy exists.
        media.data.add(copy("wallpaper.jpg").getAbsolutePath());
        Activity gallery = startFromLauncher(id);

        choose(gallery, 0, "Set as wallpaper");
        // The seeded row is found by its path and reused: the id is 1 and no insert happens, so
        // the list stays at one.
        assertEquals("content://media/external/images/media/1", setAsIntent(gallery).getData().toString());
        assertEquals(1, media.data.size());

        choose(gallery, 1, "Set as wallpaper");
        // wallpaper.jpg now exists on disk, so the second copy takes the next free name,
        // wallpaper1.jpg.
        assertArrayEquals(bytes(app().getAssets().open(assetPath(id, "photo2.jpg"))), bytes(new FileInputStream(copy("wallpaper1.jpg"))));
        assertEquals(copy("wallpaper1.jpg").getAbsolutePath(), media.data.get(1));
        // This path is new, so it is inserted as row 2 and the URI ends in 2.
        assertEquals("content://media/external/images/media/2", setAsIntent(gallery).getData().toString());
    }

    @Test
    public void withoutThePermissionItIsRequestedAndAGrantGoesOnWithTheSamePhoto() throws Exception {
        Activity gallery = startFromLauncher(id);

        choose(gallery, 1, "Set as wallpaper");
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        // Request code 2 is the code that the results below are sent with.
        assertEquals(2, request.requestCode);
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(request.requestedPermissions));
        // Requesting permissions also records a start of the system's request screen; taking it
        // here leaves the queue empty for the checks below.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gallery).getNextStartedActivity().getAction());

        gallery.onRequestPermissionsResult(2, new String[] { STORAGE }, new int[] { PackageManager.PERMISSION_DENIED });
        // A denial starts nothing.
        assertNull(shadowOf(gallery).getNextStartedActivity());

        // The permission is granted to the application as well as reported in the callback.
        shadowOf((android.app.Application) app()).grantPermissions(STORAGE);
        gallery.onRequestPermissionsResult(2, new String[] { STORAGE }, new int[] { PackageManager.PERMISSION_GRANTED });
        assertEquals(Intent.ACTION_ATTACH_DATA, setAsIntent(gallery).getAction());
        // The photo chosen before the request, position 1, is the one copied, under the first free
        // name wallpaper.jpg.
        assertArrayEquals(bytes(app().getAssets().open(assetPath(id, "photo2.jpg"))), bytes(new FileInputStream(copy("wallpaper.jpg"))));
    }

    @Test
    public void theRationaleDialogRequestsThePermissionOnlyFromItsPositiveButton() throws Exception {
        // The shadow now reports that a rationale should be shown for storage.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        Activity gallery = startFromLauncher(id);

        choose(gallery, 0, "Set as wallpaper");
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.file_save_permission_request), ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        // The negative button closes the dialog without any request.
        rationale.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        // A second choice shows the dialog again; only its positive button leads to the request
        // with code 2.
        choose(gallery, 0, "Set as wallpaper");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoAppForTheChooserTheWallpaperIsSetDirectlyAndTheChangeToastedOnce() throws Exception {
        shadowOf((android.app.Application) app()).grantPermissions(STORAGE);
        // With activity checks on, starting an intent that no registered activity resolves throws,
        // so no app takes the chooser.
        shadowOf((android.app.Application) app()).checkActivities(true);
        Activity gallery = startFromLauncher(id);

        choose(gallery, 2, "Set as wallpaper");
        // Position 2 is photo3.jpg; the shadow keeps the bitmap given for the system wallpaper,
        // and it is compared by pixels.
        assertTrue(asset(assetPath(id, "photo3.jpg")).sameAs(
                shadowOf(WallpaperManager.getInstance(app())).getBitmap(WallpaperManager.FLAG_SYSTEM)));

        app().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Both change broadcasts are delivered once the looper idles, yet only one toast shows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app().getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The shadow below replaces setStream for this test only.
     */
    @Test
    @Config(shadows = UnreadableWallpaper.class)
    public void aPhotoThatCannotBeReadShowsTheFailureToastAndNoSuccess() throws Exception {
        shadowOf((android.app.Application) app()).grantPermissions(STORAGE);
        shadowOf((android.app.Application) app()).checkActivities(true);
        Activity gallery = startFromLauncher(id);

        choose(gallery, 0, "Set as wallpaper");
        // A change broadcast still arrives after the failure, and no success toast follows it.
        app().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app().getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
    }

    /** A wallpaper manager that cannot read the photo it is given. */
    @Implements(WallpaperManager.class)
    public static class UnreadableWallpaper extends ShadowWallpaperManager {

        @Implementation
        public void setStream(InputStream photo) throws IOException {
            // Every call fails, so each photo passed in counts as unreadable.
            throw new IOException("unreadable photo");
        }
    }
}
