/*
 * Runs wallpaper work on plain new threads and reports back through LiveData or the main thread.
 * setWallpaper reads frame 0 with MediaMetadataRetriever and hands it to
 * WallpaperManager.setBitmap. runAfterWallpaperCleared clears and then always calls back, and
 * runAfterWallpaperSet only defers its callback. The application context is taken so that no
 * worker holds an Activity.
 */
package wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.nbbcore.log.NbbLog;
import com.nbbcore.util.NbbUtils;

import java.io.IOException;

/**
 * Theme video as the phone's wallpaper. The wallpaper is the video's first frame, set through
 * WallpaperManager; there is no system preview, so the wallpaper is in place once setWallpaper
 * has posted its result.
 */
public class WallpaperUtils {

    /**
     * Sets the first frame of the video as home and lock screen wallpaper on a worker thread.
     * Posts true when set, false when the frame could not be read or set.
     */
    public static LiveData<Boolean> setWallpaper(Context context, String videoPath) {
        Context appContext = context.getApplicationContext();
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        // postValue is used because this runs off the main thread; the LiveData gets exactly one
        // value.
        new Thread(() -> result.postValue(setFrameAsWallpaper(appContext, videoPath))).start();
        return result;
    }

    /**
     * Clears the current wallpaper (the system default comes back) on a worker thread, then runs
     * onCleared on the main thread, also when clearing failed.
     */
    public static void runAfterWallpaperCleared(Context context, Runnable onCleared) {
        Context appContext = context.getApplicationContext();
        new Thread(() -> {
            try {
                WallpaperManager.getInstance(appContext).clear();
            } catch (IOException | RuntimeException e) {
                NbbLog.i("WallpaperUtils", "Clearing the wallpaper failed: " + e);
            }
            // Outside the try, so the callback runs whether or not clearing worked.
            NbbUtils.runOnUiThread(onCleared);
        }).start();
    }

    /**
     * Runs onSet on the main thread once the wallpaper screen is closed. setWallpaper opens none,
     * so it runs at the next turn of the main thread.
     */
    public static void runAfterWallpaperSet(Context context, Runnable onSet) {
        NbbUtils.runOnUiThread(onSet, 0);
    }

    private static boolean setFrameAsWallpaper(Context appContext, String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // The time is in microseconds, so 0 asks for the frame at the very start.
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) return false;
            WallpaperManager.getInstance(appContext).setBitmap(frame);
            return true;
        } catch (IOException | RuntimeException e) {
            NbbLog.i("WallpaperUtils", "Setting the wallpaper failed: " + e);
            return false;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }
}
