/*
 * Keeps the list of user-made themes, stored as video files under the app-specific "custom_thm/"
 * directory with music under "custom_bgm/". A single-thread executor rescans that directory when
 * an observing lifecycle resumes or after a delete. It posts the entries, newest first by
 * modification time and keyed by id, to a LiveData. getTheme and newThemeFilePath build paths from
 * an id alone without touching the disk. Ids are recognised only by the "custom_theme_" prefix,
 * and getTheme resolves any other id to the default theme.
 */
package com.dalberex.colorphone.ui.themes.customthemes;

import android.content.Context;
import android.net.Uri;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dalberex.colorphone.arrowtheme.ArrowTheme;
import com.dalberex.colorphone.arrowtheme.ArrowThemeDownload;
import com.nbbcore.util.NbbCRC;
import com.nbbcore.util.NbbFileUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import defaults.DefaultTheme;

public class CustomThemeManager {

    /**
     * Created lazily by getInstance and then kept for the life of the process.
     */
    private static CustomThemeManager instance = null;

    private final Context appContext;

    /**
     * Written on the executor thread and read by callers on other threads, hence volatile; while
     * it is true, further refresh requests are dropped.
     */
    private volatile boolean refreshing = false;

    private ExecutorService executor = Executors
            .newSingleThreadExecutor();

    /**
     * Holds the result of the last scan; each refresh swaps in a new map rather than editing this
     * one.
     */
    private LinkedHashMap<String, ArrowThemeDownload> themes =
            new LinkedHashMap<>();

    private final MutableLiveData<LinkedHashMap<String, ArrowThemeDownload>>
            themesLiveData = new MutableLiveData<>();

    private CustomThemeManager(Context appContext) {
        // The application context is kept so the long-lived instance holds no activity.
        this.appContext = appContext.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; contexts passed later are ignored.
     */
    public static CustomThemeManager getInstance(Context context) {
        if (instance == null) {
            instance = new CustomThemeManager(context);
        }
        return instance;
    }

    /**
     * The id is the prefix followed by the absolute CRC64 of the current time in milliseconds,
     * written as decimal text.
     */
    private static String generateThemeId() {
        return "custom_theme_" + Math.abs(NbbCRC.CRC64(String
                .valueOf(new Date().getTime()).getBytes()));
    }

    /**
     * Runs on the executor thread, so it must use postValue; the flag is cleared only after
     * posting, so requests made during a scan are merged into it.
     */
    private void refreshThemes() {
        themes = scanThemeFiles();
        themesLiveData.postValue(themes);
        refreshing = false;
    }

    /**
     * A scan already queued or running makes this a no-op, so repeated resumes don't stack up
     * work.
     */
    private void scheduleRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        executor.execute(this::refreshThemes);
    }

    private LinkedHashMap<String, ArrowThemeDownload> scanThemeFiles() {
        LinkedHashMap<String, ArrowThemeDownload> res = new LinkedHashMap<>();

        File appSpecificTopDir =
                NbbFileUtils.getAppSpecificTopDir(appContext);
        File thmDstDir = new File(appSpecificTopDir, "custom_thm/");
        // listFiles returns null when the directory is missing or can't be read; that is treated
        // as no themes.
        File[] files = thmDstDir.listFiles();


        if (files == null) {
            files = new File[0];
        }

        // Newest first
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                // Arguments are reversed to sort in descending order, e.g. times 200 then 100, so
                // the newest file comes first.
                return Long.compare(f2.lastModified(), f1.lastModified());
            }
        });

        for (File f : files) {
            if (f.isDirectory()) {
                continue;
            }
            String videoPath = f.getAbsolutePath();
            Uri uri = Uri.fromFile(f);
            String fn = uri.getLastPathSegment();
            // Empty files are skipped and never listed.
            if (f.length() <= 0) {
                continue;
            }
            String ext = NbbFileUtils.getExtension(videoPath);
            // The id is the file name with as many trailing characters removed as getExtension
            // returns; names without the prefix are then dropped.
            String id = fn.substring(0, fn.length() - ext.length());
            if (!isCustomThemeId(id)) {
                continue;
            }

            // The music path is derived, not checked, so every entry carries a bgmPath whether or
            // not the file exists.
            File bgmDstDir = new File(appSpecificTopDir, "custom_bgm/");
            File bgmFile = new File(bgmDstDir, id + ".mp3");
            String bgmPath = bgmFile.getAbsolutePath();

            ArrowThemeDownload entry = new ArrowThemeDownload(id, videoPath,
                    bgmPath);
            entry.downloadState = ArrowTheme.DownloadState.DOWNLOADED;
            entry.thumbnailUrl = videoPath;
            // LinkedHashMap keeps insertion order, so the newest-first order survives for
            // observers.
            res.put(entry.id, entry);
        }

        return res;
    }


    /**
     * Paths come from getTheme, so nothing is checked on disk; delete results are ignored, and the
     * rescan then posts a list without the theme.
     */
    public void deleteTheme(String id) {
        ArrowThemeDownload theme = getTheme(id);
        File thmFile = new File(theme.videoPath);
        thmFile.delete(); // Delete even if it does not exist.

        File bgmFile = new File(theme.bgmPath);
        bgmFile.delete();

        scheduleRefresh();
    }

    /**
     * The entry is built from the id alone: the video is always "<id>.mp4" and the music
     * "<id>.mp3", whether or not either exists.
     */
    public ArrowThemeDownload getTheme(String id) {
        if (!isCustomThemeId(id)) {
            return DefaultTheme.getInstance(appContext).theme;
        }
        File appSpecificTopDir =
                NbbFileUtils.getAppSpecificTopDir(appContext);
        File thmDstDir = new File(appSpecificTopDir, "custom_thm/");
        File bgmDstDir = new File(appSpecificTopDir, "custom_bgm/");
        String videoPath = new File(thmDstDir, id + ".mp4")
                .getAbsolutePath();
        String bgmPath = new File(bgmDstDir, id + ".mp3")
                .getAbsolutePath();

        ArrowThemeDownload entry = new ArrowThemeDownload(id, videoPath,
                bgmPath);
        entry.downloadState = ArrowTheme.DownloadState.DOWNLOADED;
        entry.thumbnailUrl = videoPath;
        return entry;
    }

    /**
     * Returns a fresh path only; no directory or file is created, and the file appears in the list
     * after a refresh once it is non-empty.
     */
    public String newThemeFilePath() {
        File appSpecificTopDir =
                NbbFileUtils.getAppSpecificTopDir(appContext);
        File thmDstDir = new File(appSpecificTopDir, "custom_thm/");
        File f = new File(thmDstDir, generateThemeId() + ".mp4");
        return f.getAbsolutePath();
    }

    /**
     * The id must be non-null, since startsWith on null throws.
     */
    public static boolean isCustomThemeId(String id) {
        return id.startsWith("custom_theme_");
    }

    /**
     * No value exists until the first refresh has posted one.
     */
    public LiveData<LinkedHashMap<String, ArrowThemeDownload>> getThemes() {
        return themesLiveData;
    }


    /**
     * One shared observer instance; only onResume does work, scheduling a rescan, while the other
     * callbacks just call the defaults.
     */
    public LifecycleObserver lifecycleObserver = new DefaultLifecycleObserver() {
        @Override
        public void onCreate(LifecycleOwner owner) {
            DefaultLifecycleObserver.super.onCreate(owner);
        }

        @Override
        public void onStart(LifecycleOwner owner) {
            DefaultLifecycleObserver.super.onStart(owner);
        }

        @Override
        public void onResume(LifecycleOwner owner) {
            scheduleRefresh();
        }

        @Override
        public void onPause(LifecycleOwner owner) {
            DefaultLifecycleObserver.super.onPause(owner);
        }

        @Override
        public void onStop(LifecycleOwner owner) {
            DefaultLifecycleObserver.super.onStop(owner);
        }

        @Override
        public void onDestroy(LifecycleOwner owner) {
            DefaultLifecycleObserver.super.onDestroy(owner);
        }
    };
}
