package android.app.wallpaper;

/**
 * Host workaround, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36
 * class in its method signatures, and SDK 35's android-all lacks it, so WallpaperManager fails to
 * load without an empty class of this name on the class path.
 */
public class WallpaperDescription {
}
