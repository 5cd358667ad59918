package android.app.wallpaper;

/**
 * Host side only: Robolectric 4.18.1's WallpaperManager shadow names this API 36 class, which
 * SDK 35 lacks; an empty class lets the shadow load.
 */
public final class WallpaperDescription {
}
