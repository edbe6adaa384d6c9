package com.obbevia.angry;

import android.app.Activity;
import android.content.Intent;

/**
 * This app's wallpaper settings.
 */
public final class WallpaperSupport {

    /** Whether releases below API 9 go through the "Set as" chooser too. */
    private static boolean useSetAsChooser = false;

    /** Whether the system's wallpaper picker is opened when no app takes the chooser. */
    private static boolean hasFallbackHandler = false;

    private WallpaperSupport() {
    }

    public static boolean useSetAsChooser() {
        return useSetAsChooser;
    }

    public static boolean hasFallbackHandler() {
        return hasFallbackHandler;
    }

    /**
     * Opens the system's wallpaper picker.
     */
    public static void runFallbackHandler(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
