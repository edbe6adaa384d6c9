// Robolectric 4.18.1's wallpaper shadow names this class, which android-all 15 lacks; without it
// WallpaperManager does not load under the tests.
package android.app.wallpaper;

public class WallpaperDescription {
}
