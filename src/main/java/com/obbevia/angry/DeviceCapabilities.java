package com.obbevia.angry;

import android.os.Build;

/**
 * What the device's release allows.
 */
public final class DeviceCapabilities {

    private DeviceCapabilities() {
    }

    /**
     * @return true where the release has no WallpaperManager (before API 5)
     */
    public static boolean isWallpaperDisabled() {
        return Build.VERSION.SDK_INT < 5;
    }
}
