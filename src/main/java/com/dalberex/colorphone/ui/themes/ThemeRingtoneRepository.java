/*
 * Sets a theme's ringtone as the device's default ringtone away from the main thread. One
 * process-wide instance holds the application context and a single-thread executor, so requests
 * run one at a time in call order. Each call returns its own LiveData, which receives a single
 * boolean when the work finishes.
 */
package com.dalberex.colorphone.ui.themes;

import android.content.ContentResolver;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dalberex.colorphone.R;
import com.nbbcore.log.NbbLog;
import com.nbbcore.util.MediaStoreUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sets the ringtone chosen for a theme (in RingtoneSetDialog) as the phone's ringtone.
 */
public class ThemeRingtoneRepository {
    private static ThemeRingtoneRepository instance;

    private final Context appContext;
    /**
     * A single worker means two applyRingtone calls never overlap; the second waits until the
     * first is done.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private ThemeRingtoneRepository(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized ThemeRingtoneRepository getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton never holds on to an activity.
            instance = new ThemeRingtoneRepository(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The ringtone is either a content uri of one of the phone's ringtones, or the path of the
     * theme's music file, which is first copied to the shared ringtones as "themeId.mp3". Runs on a
     * worker thread and posts true when the phone's ringtone was set, false when not (for instance
     * without the permission to write settings).
     */
    public LiveData<Boolean> applyRingtone(String themeId, String ringtone) {
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        // postValue rather than setValue, because the value comes from the worker thread;
        // observers receive it on the main thread.
        executor.execute(() -> result.postValue(setPhoneRingtone(themeId, ringtone)));
        return result;
    }

    private boolean setPhoneRingtone(String themeId, String ringtone) {
        try {
            if (ringtone.startsWith(ContentResolver.SCHEME_CONTENT + ":")) {
                RingtoneManager.setActualDefaultRingtoneUri(appContext, RingtoneManager.TYPE_RINGTONE,
                        Uri.parse(ringtone));
                return true;
            }
            Uri uri = MediaStoreUtils.copyAudioFileToMediaStoreAndSetAsRingtone(appContext,
                    new File(ringtone), appContext.getString(R.string.app_name), themeId + ".mp3",
                    true, RingtoneManager.TYPE_RINGTONE, null);
            return uri != null;
        } catch (RuntimeException e) {
            NbbLog.i("ThemeRingtoneRepository", "Setting the ringtone failed: " + e);
            return false;
        }
    }
}
