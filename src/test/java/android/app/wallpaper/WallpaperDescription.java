// Test-only stand-in: Robolectric 4.18's wallpaper shadow names this Android 16 type in its
// method signatures, and android-all 15 (the SDK these tests run on) lacks it, so WallpaperManager
// could not load. No test uses it.
package android.app.wallpaper;

/**
 * It declares nothing; only the type's presence on the classpath matters.
 */
public final class WallpaperDescription {
}
