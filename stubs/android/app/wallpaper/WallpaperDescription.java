// Stand-in for a host class: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36
// class, which android-all 15 lacks. Test sources only; the app never uses it.
package android.app.wallpaper;

/**
 * Empty here, unlike the platform class, which describes a wallpaper.
 */
public final class WallpaperDescription {
}
