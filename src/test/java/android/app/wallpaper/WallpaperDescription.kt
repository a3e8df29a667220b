package android.app.wallpaper

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 (SDK 36) class in its fields and
 * methods, so on SDK 35 (the android-all jar here) WallpaperManager cannot even be loaded. The
 * shadow only needs the name to resolve; nothing here creates one.
 */
class WallpaperDescription
