package android.app.wallpaper;

/**
 * Test-only: Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class, which
 * android-all 35 lacks; without it any WallpaperManager use throws NoClassDefFoundError.
 */
public class WallpaperDescription {
}
