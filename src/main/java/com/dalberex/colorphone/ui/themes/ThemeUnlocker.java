/*
 * Checks, on the caller's thread, whether a theme's video exists as a file on this device, and
 * posts the answer to the LiveData the caller passes in.
 */
package com.dalberex.colorphone.ui.themes;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import java.io.File;

/**
 * Last step of applying a theme as caller show: the theme can be shown on calls only if its
 * video is on this device.
 */
public class ThemeUnlocker {

    /**
     * Posts true when the theme's video file is on disk, false otherwise.
     */
    public static void unlock(Context appContext, String themeId, MutableLiveData<Boolean> result) {
        String videoPath = ArrowThemesRepository.getInstance(appContext).getThemeVideoPath(themeId);
        // An empty path counts as absent without touching the file system.
        result.postValue(!videoPath.isEmpty() && new File(videoPath).isFile());
    }
}
