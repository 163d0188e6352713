/*
 * Combines the theme index, the files already on disk, downloads in progress and the user's custom
 * themes into per-tab arrays, published through tabThemesLiveData. A worker thread fetches the
 * remote index and parses it into the theme database. The database LiveData then feeds
 * applyThemeList, which rebuilds downloadableThemes. Every change from the database, the
 * downloading map or the custom theme manager ends in scheduleRecalculation, which runs
 * buildTabMap on a fresh thread and posts the result; a Handler retries while a calculation is
 * still running. Lookups resolve default and custom ids first, then the computed tabs or files
 * under the app-specific top directory.
 */
package com.dalberex.colorphone.ui.themes;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.arrowtheme.ArrowTheme;
import com.dalberex.colorphone.arrowtheme.ArrowThemeDownload;
import com.dalberex.colorphone.arrowtheme.db.ArrowThemeRepository;
import com.dalberex.colorphone.remoteconfig.CallThemesConfig;
import com.dalberex.colorphone.remoteconfig.NbbRemoteConfigReader;
import com.dalberex.colorphone.ui.contactspecificpreference.db.CspDataSource;
import com.dalberex.colorphone.ui.themes.customthemes.CustomThemeManager;
import com.luoye.bzmedia.BZMedia;
import com.nbbcore.billing.NbbBilling;
import com.nbbcore.log.NbbLog;
import com.nbbcore.streamdownload.InputParameter;
import com.nbbcore.util.DownloadListener;
import com.nbbcore.util.DownloadManager;
import com.nbbcore.util.NbbCRC;
import com.nbbcore.util.NbbFileUtils;
import com.nbbcore.util.NbbUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import defaults.DefaultTheme;
import parser.ThemeIndexParser;
import prefs.DownloadRecordStore;
import prefs.ThemePreferences;
import settings.ThemeSettings;

/**
 * Lazily created singleton whose state is shared between the main thread, which receives the
 * mediator callbacks, and the worker threads started for index loading, tab calculation and
 * downloads.
 */
public class ArrowThemesRepository
{
    /**
     * Set before the index thread starts and cleared at the end of downloadAndParseIndex, so
     * startIndexLoad skips calls while a load is running.
     */
    private volatile boolean isLoadingIndex = false;
    /**
     * Holds the last parsed index; only downloadAndParseIndex assigns it, and the tabs are built
     * from the database copy delivered to applyThemeList, not from this field.
     */
    private List<ArrowTheme> themeList = new LinkedList<>();

    /**
     * Created on the first getInstance call and never replaced.
     */
    private static ArrowThemesRepository instance;

    private final Context appContext;
    private final ArrowThemeRepository themeDataSource;
    private final ThemeSettings themeSettings;
    private final CustomThemeManager customThemeManager;
    private final File appTopDir;
    private NbbRemoteConfigReader remoteConfigReader;
    /**
     * Supplies baseUrl and the index, theme and thumbnail directories. While it is null,
     * buildEntry and buildDownloadedEntry return null, scanDownloadedThemes returns an empty map,
     * isThemeDownloaded reports false and getThemeVideoPath gives an empty string for index
     * themes.
     */
    private CallThemesConfig themesConfig;

    /**
     * Index themes keyed by id in index order, each prebuilt with local paths and remote urls;
     * guarded by themesLock because applyThemeList replaces the contents while buildTabMap
     * iterates them on a worker thread.
     */
    private final LinkedHashMap<String, ArrowThemeDownload> downloadableThemes = new LinkedHashMap<>();
    private final Object themesLock = new Object();

    /**
     * Ids with a download in flight: startThemeDownload adds them, downloadTheme removes them, and
     * buildTabMap reads them to mark entries DOWNLOADING.
     */
    private final ConcurrentHashMap<String, ArrowTheme> downloadingThemes = new ConcurrentHashMap<>();
    /**
     * Posts the same map instance after each change; the value itself is ignored, and its only
     * effect is to trigger onDownloadingChanged through the mediator.
     */
    private final MutableLiveData<ConcurrentHashMap<String, ArrowTheme>> downloadingLiveData = new MutableLiveData<>();

    /**
     * Maps each tab key to its array of themes, in tabKeys order; only calculateTabData writes it,
     * via postValue, and findLoadedTheme reads it. As a MediatorLiveData it observes its sources
     * only while it has active observers, so source-driven recalculation happens only then.
     */
    private final MediatorLiveData<LinkedHashMap<String, ArrowThemeDownload[]>> tabThemesLiveData = new MediatorLiveData<>();

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static ArrowThemesRepository getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new ArrowThemesRepository(context);
        }
        return instance;
    }

    private ArrowThemesRepository(Context appContext)
    {
        // Only this stored field is the application context; the parameter shadows it, so the
        // collaborators below receive the context exactly as passed in.
        this.appContext = appContext.getApplicationContext();
        this.themeDataSource = ArrowThemeRepository.getInstance(appContext);
        this.themeSettings = ThemeSettings.getInstance(appContext);
        this.customThemeManager = CustomThemeManager.getInstance(appContext);

        this.appTopDir = NbbFileUtils.getAppSpecificTopDir(appContext);

        LiveData<List<ArrowTheme>> dbLiveData = themeDataSource.getThemes();

        remoteConfigReader = NbbRemoteConfigReader.getInstance(appContext);
        themesConfig = remoteConfigReader.getArrowThemesIndexConfig();

        // Each database emission rebuilds downloadableThemes, which in turn schedules a
        // recalculation.
        tabThemesLiveData.addSource(dbLiveData, list -> applyThemeList(list));
        tabThemesLiveData.addSource(downloadingLiveData, map -> onDownloadingChanged(map));

        // Custom theme maps are stored under customThemesLock because getSelectedCustomTheme reads
        // them from the calculation thread.
        tabThemesLiveData.addSource(customThemeManager.getThemes(), new Observer<LinkedHashMap<String, ArrowThemeDownload>>() {
            @Override
            public void onChanged(LinkedHashMap<String, ArrowThemeDownload> map)
            {
                synchronized (customThemesLock)
                {
                    customThemes = map;
                }
                scheduleRecalculation();
            }
        });
    }

    /**
     * Although declared after the constructor, these fields and the handler are initialized before
     * the constructor body runs, as Java runs instance initializers first, so the observers set up
     * there can use them. This flag stays true from thread start until calculateTabData finishes.
     */
    private volatile boolean isCalculating = false;
    /**
     * CRC64 of the selected custom theme id at the last resume; it starts at -1, so the first
     * resume recalculates unless the hash happens to equal -1.
     */
    private long lastThemesHash = -1;
    /**
     * Posted by scheduleRecalculation as a delayed retry; the retry repeats the same check, so it
     * keeps deferring until the running calculation ends.
     */
    final Runnable recalcRunnable = () -> scheduleRecalculation();

    /**
     * Latest map from CustomThemeManager, replaced whole on each emission and never modified here.
     */
    private LinkedHashMap<String, ArrowThemeDownload> customThemes = new LinkedHashMap<>();
    private final Object customThemesLock = new Object();

    /**
     * Index loading starts from these callbacks or from direct startIndexLoad calls; both
     * callbacks rely on startIndexLoad returning at once when a load is already running.
     */
    public LifecycleObserver lifecycleObserver = new DefaultLifecycleObserver() {
        @Override
        public void onCreate(LifecycleOwner owner)
        {
            startIndexLoad();
        }

        @Override
        public void onResume(LifecycleOwner owner)
        {
            // Refresh the remote config, then recalculate if the selected custom theme changed
            themesConfig = remoteConfigReader.getArrowThemesIndexConfig();
            startIndexLoad();

            // Only the selected custom theme id is hashed, so other changes never trigger a
            // recalculation from here.
            long nextHash = computeCustomThemeHash();
            if (lastThemesHash != nextHash)
            {
                lastThemesHash = nextHash;
                scheduleRecalculation();
            }
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the repository, so
     * the first getInstance call must happen on a thread with a looper, and deferred retries run
     * on that thread.
     */
    private final Handler handler = new Handler();

    private void scheduleRecalculation()
    {
        // Drops every pending message, including earlier retries, so a burst of changes leaves at
        // most one retry pending on this handler.
        handler.removeCallbacksAndMessages(null);
        if (isCalculating)
        {
            // A calculation is running; retrying after 300 ms instead of starting a parallel one
            // means changes made after it read its inputs still reach the tabs.
            handler.postDelayed(recalcRunnable, 300);
            return;
        }

        Runnable runnable = () -> calculateTabData();
        Thread thread = new Thread(runnable);
        // Set before the thread starts, so a call on this thread right after it is deferred
        // instead of starting a second calculation.
        isCalculating = true;
        thread.start();
    }

    private void calculateTabData()
    {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        NbbLog.i("updateArrowThemesByTabKeys2", "Start to calculate data");
        NbbLog.startTimer("updateArrowThemesByTabKeys2");
        LinkedHashMap<String, ArrowThemeDownload[]> tabThemes = buildTabMap();
        // postValue hands the result to the main thread, so observers and findLoadedTheme see it
        // only after delivery.
        tabThemesLiveData.postValue(tabThemes);
        NbbLog.endTimer("updateArrowThemesByTabKeys2");

        // Cleared after posting, so a retry that then finds it false starts a fresh calculation
        // from current inputs.
        isCalculating = false;
    }

    private long computeCustomThemeHash()
    {
        // With no custom themes the placeholder id from getSelectedCustomTheme is hashed.
        String s = "" + getSelectedCustomTheme().id;
        return NbbCRC.CRC64(s.getBytes());
    }
    //region [THREAD] Index download and parsing logic

    /**
     * This MUST run in the worker thread
     */
    private void downloadAndParseIndex()
    {
        // Reads the remote config at most three times: retryIndex passes the loop test as 3, 2 and
        // 1, and each null read is followed by a one-second sleep, so the worst case waits about
        // three seconds before giving up.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        NbbLog.i("Displayed", "ArrowThemesRepository download and parse starting");
        int retryIndex = 3;
        while (retryIndex-- > 0)
        {
            themesConfig = remoteConfigReader.getArrowThemesIndexConfig();
            if (themesConfig != null) break;  // break with themesConfig
            try
            {
                Thread.sleep(1000);
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        if (themesConfig == null)
        {
            NbbLog.i("Displayed", "The RemoteConfig data is null");
        } else
        {
            // The url and the local file share the relative part index_dir + index_filename,
            // prefixed by baseUrl remotely and by the app top directory locally.
            String index_url = themesConfig.baseUrl + themesConfig.index_dir + themesConfig.index_filename;
            File indexFile = new File(NbbFileUtils.getAppSpecificTopDir(appContext), themesConfig.index_dir + themesConfig.index_filename);
            String index_file_path = indexFile.getAbsolutePath();

            // download index file if not existed
            boolean index_downloaded = false;
            // An existing local file is not fetched again here, so a changed remote index under
            // the same name is not picked up while the local copy exists.
            if (!indexFile.isFile())
            {
                InputParameter param = new InputParameter.Builder(themesConfig.baseUrl, index_url, index_file_path)
                        .build();
                // No listener is passed; the returned File is the only success signal, and null
                // leaves the index unparsed this round, so a later startIndexLoad tries again.
                File file = DownloadManager.downloadFileByWorkerThread(param, null);
                if (file != null)
                {
                    index_downloaded = true;
                    NbbLog.i("Displayed", "ArrowThemesRepository index file download");
                } else
                {
                    index_downloaded = false;
                }
            } else
            {
                NbbLog.i("Displayed", "This index existed so the data should have been imported already");
                index_downloaded = true;
            }

            // parse the index file and write to database
            if (index_downloaded && !DownloadRecordStore.getInstance(appContext).isDownloaded(themesConfig.index_filename))
            {
                // DownloadRecordStore marks the index name once it is imported, so parsing and
                // saving happen once per index_filename; a present file without that mark is
                // parsed again.
                themeList = ThemeIndexParser.parse(indexFile, themesConfig);
                // The tabs pick up the parsed list only through the database LiveData observed in
                // the constructor, not from this method.
                themeDataSource.saveThemes(themeList);
                DownloadRecordStore.getInstance(appContext).setDownloaded(themesConfig.index_filename, true);
            }

        }

        // Cleared on every path, including a null config, so the next lifecycle callback can try
        // again.
        isLoadingIndex = false;
    }

    //endregion

    //region [THREAD] themeList to downloadableThemes result

    // Mapping between themeList & downloadableThemes
    private void applyThemeList(List<ArrowTheme> themeList)
    {
        // Null emissions are ignored, which keeps the previous downloadable themes.
        if (themeList == null) return;

        synchronized (themesLock)
        {
            downloadableThemes.clear();
            for (ArrowTheme item : themeList)
            {
                // buildEntry returns null while themesConfig is null, so such items are left out.
                // For a duplicate id the later entry replaces the earlier one but keeps the first
                // position, since LinkedHashMap keeps insertion order on re-put.
                ArrowThemeDownload decoratedItem = buildEntry(item, appTopDir, false);
                if (decoratedItem != null) downloadableThemes.put(item.id, decoratedItem);
            }
        }

        scheduleRecalculation();
    }

    /**
     * Treats each non-empty plain file in themes_dir as a downloaded theme whose id is the file
     * name without its extension, ordered newest first. Any extension counts, but each entry's
     * videoPath is still rebuilt as id.mp4.
     */
    public LinkedHashMap<String, ArrowThemeDownload> scanDownloadedThemes()
    {
        LinkedHashMap<String, ArrowThemeDownload> downloaded = new LinkedHashMap<>();

        if (null == themesConfig) return downloaded;

        File themesDir = new File(appTopDir, themesConfig.themes_dir);
        File[] files = themesDir.listFiles();
        // listFiles gives null when the directory is missing or cannot be read; the empty array
        // lets the sort and loop run without a special case.
        if (files == null) files = new File[]{};
        Arrays.sort(files, new Comparator<File>() {
            @Override
            /**
             * Sort the files in the list by descending order of last modification
             */
            public int compare(File o1, File o2)
            {
                return Long.compare(o2.lastModified(), o1.lastModified());
            }
        });
        for (File file : files)
        {
            if (file.isDirectory()) continue;
            String absolutePath = file.getAbsolutePath();
            String lastSegment = Uri.fromFile(file).getLastPathSegment();
            if (file.length() > 0)    // valid file
            {
                String extension = NbbFileUtils.getExtension(absolutePath);
                // Removes as many trailing characters as the extension returned by getExtension
                // has; if it returns ".mp4", the name "abc.mp4" gives "abc".
                String namePart = lastSegment.substring(0, lastSegment.length() - extension.length());

                File downloadPath = NbbFileUtils.getAppSpecificTopDir(appContext);
                ArrowTheme item = new ArrowTheme(namePart);
                ArrowThemeDownload decoratedItem = buildDownloadedEntry(item, downloadPath, true);
                // A later file with the same name part replaces the value but keeps the earlier
                // position.
                downloaded.put(namePart, decoratedItem);
            }

        }

        return downloaded;
    }

    private LinkedHashMap<String, ArrowThemeDownload[]> buildTabMap()
    {
        // Keys are created in tabKeys order, which fixes the order of the result and guarantees
        // that the requireNonNull lookups below find their lists.
        LinkedHashMap<String, List<ArrowThemeDownload>> tabThemesMutableMap = new LinkedHashMap<>();
        for (String key : tabKeys)
        {
            tabThemesMutableMap.put(key, new LinkedList<>());
        }

        LinkedHashMap<String, ArrowThemeDownload> downloaded = scanDownloadedThemes();
        // Downloaded tab: the themes found on disk
        List<ArrowThemeDownload> downloadList = Objects.requireNonNull(tabThemesMutableMap.get("downloaded"));
        downloadList.addAll(downloaded.values());
        // All tab: the selected custom theme, then the downloadable themes with their downloadState
        List<ArrowThemeDownload> allList = tabThemesMutableMap.get("all");
        // The selected custom theme, or the placeholder when none exists, is always first in the
        // all tab.
        allList.add(getSelectedCustomTheme());

        synchronized (themesLock)
        {
            for (ArrowThemeDownload decoratedItem : downloadableThemes.values())
            {
                // Disk state wins: a theme already on disk shows DOWNLOADED even if its id is
                // still in downloadingThemes. The state is written into the shared entries, so
                // anyone holding an entry sees it change on each calculation.
                if (downloaded.containsKey(decoratedItem.id))
                {
                    decoratedItem.downloadState = ArrowTheme.DownloadState.DOWNLOADED;
                } else if (downloadingThemes.containsKey(decoratedItem.id))
                {
                    decoratedItem.downloadState = ArrowTheme.DownloadState.DOWNLOADING;
                } else
                {
                    decoratedItem.downloadState = ArrowTheme.DownloadState.NOT_DOWNLOADED;
                }

                allList.add(decoratedItem);
            }
        }

        // Copying to arrays gives observers a snapshot that later calculations do not resize; the
        // entries inside are still the shared objects.
        LinkedHashMap<String, ArrowThemeDownload[]> tabThemesMap = new LinkedHashMap<>();
        for (String key : tabKeys)
        {
            List<ArrowThemeDownload> list = Objects.requireNonNull(tabThemesMutableMap.get(key));
            tabThemesMap.put(key, list.toArray(new ArrowThemeDownload[0]));
        }

        return tabThemesMap;
    }

    //endregion

    //region [Thread] Theme download and unlock

    public LiveData<Boolean> requestThemeUnlock(String themeId)
    {
        // Selection and the CSP reset happen before unlocking, whatever its outcome; the returned
        // LiveData holds no value until ThemeUnlocker sets one.
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();

        // Use this theme
        ThemePreferences.getInstance(appContext).select(themeId);

        // reset all csp
        CspDataSource.getInstance(appContext).reset();

        ThemeUnlocker.unlock(appContext, themeId, liveData);

        return liveData;
    }


    /**
     * Checks only that themes_dir + id + ".mp4" exists under the app top directory, not its size,
     * so an empty file counts here although scanDownloadedThemes skips it. The path is built by
     * plain concatenation, so themes_dir is expected to end with a separator.
     */
    public boolean isThemeDownloaded(String themeId)
    {
        if (null == themesConfig) return false;

        String relativePath = themesConfig.themes_dir + themeId + ".mp4";
        File targetFile = new File(NbbFileUtils.getAppSpecificTopDir(appContext), relativePath);
        return targetFile.exists();
    }

    /**
     * Deletes the video and bgm files of a downloaded theme
     *
     * @param themeId id of the theme
     */
    public void deleteDownloadedTheme(String themeId)
    {
        // The lookup scans the disk, so only non-empty files are found. Toast needs a thread with
        // a looper. A missing bgm file leaves only the video removed, and the tabs are
        // recalculated in both branches.
        ArrowThemeDownload downloaded = scanDownloadedThemes().get(themeId);
        if (null == downloaded)
        {
            Toast.makeText(appContext, R.string.item_not_exit, Toast.LENGTH_SHORT).show();
        } else
        {
            // videoPath and bgmPath are local paths, as set in buildDownloadedEntry.
            File file = new File(downloaded.videoPath);
            file.delete();
            File bgmFile = new File(downloaded.bgmPath);
            bgmFile.delete();
            Toast.makeText(appContext, R.string.successfully_delete, Toast.LENGTH_SHORT).show();
        }
        scheduleRecalculation();
    }

    private void downloadTheme(InputParameter param, ArrowThemeDownload entry, DownloadListener listener, File path, String themeId)
    {
        // Runs on the thread started by startThemeDownload. The id is removed from
        // downloadingThemes once downloadFileByWorkerThread returns; the postValue then triggers
        // the recalculation that moves the entry out of DOWNLOADING.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        DownloadManager.downloadFileByWorkerThread(param, new DownloadListener() {
            @Override
            public void onCompleteFile(File file)
            {
                // The bgm directory is created first because the extracted track is written to
                // bgmPath.
                NbbFileUtils.mkDirsFromPath(entry.bgmPath);

                // Extract the bgm audio track
                long startTimestamp = System.currentTimeMillis();
                // Extraction runs only on ARM chips for themes with a bgm; otherwise no mp3 is
                // produced, but the listener is still told the download completed.
                if (NbbUtils.isRunningOnArmChip() && entry.hasBgm())
                {
                    int ret = BZMedia.separateAudioStream(entry.videoPath, entry.bgmPath);
                    NbbLog.i(entry.videoPath + " time cost=" + (System.currentTimeMillis() - startTimestamp) + " ret=" + ret);
                } else
                {
                    NbbLog.i("In emulator, the mp3 cannot be extract, so leave this bgm to empty");
                }


                // The listener receives the video file passed in as path, not the file handed over
                // by the download manager.
                if (null != listener) listener.onCompleteFile(path);
            }

            @Override
            public void onCompleteBytes(byte[] data)
            {
            }

            @Override
            public void onProgress(float percentage, long transferred, long length)
            {
                if (null != listener) listener.onProgress(percentage, transferred, length);
            }

            @Override
            public void onFailed(String reason)
            {
                NbbLog.i("Download failed");
                // The caller's listener is told first; the file is deleted afterwards.
                if (null != listener) listener.onFailed(reason);
                // Once download failed, delete the partial file
                path.delete();
            }
        });

        // Remove from downloadingThemes on finish
        downloadingThemes.remove(themeId);
        downloadingLiveData.postValue(downloadingThemes);
    }

    /**
     * Only themes found by findLoadedTheme can be downloaded, so before the first tab calculation
     * is delivered, every id that is neither default nor custom fails with IllegalStatus.
     */
    public void startThemeDownload(String themeId, DownloadListener listener)
    {
        ArrowThemeDownload entry = findLoadedTheme(themeId);

        if (entry == null)
        {
            if (null != listener) listener.onFailed("IllegalStatus");
            return;
        }

        File outFile = new File(entry.videoPath);
        // An existing file completes at once on the caller's thread, without a check of its size.
        if (outFile.exists())
        {
            if (null != listener) listener.onCompleteFile(outFile);
        } else if (downloadingThemes.containsKey(themeId))
        {
            if (null != listener) listener.onFailed("All ready started");
        } else
        {
            // setValue is the synchronous LiveData write, so this branch must run on the main
            // thread. The put happens before the worker starts, so a repeated call sees the id and
            // is rejected.
            downloadingThemes.put(themeId, entry);
            downloadingLiveData.setValue(downloadingThemes);

            // Downloads from videoUrl, the remote video, into videoPath, the local file, as laid out
            // in buildEntry.
            InputParameter param = new InputParameter.Builder(themesConfig.baseUrl, entry.videoUrl, entry.videoPath)
                    .build();

            Runnable runnable = () -> downloadTheme(param, entry, listener, outFile, themeId);
            new Thread(runnable).start();
        }
    }

    //endregion

    //region[THREAD] UTILS used by GUI
    public String getThemeVideoPath(String themeId)
    {
        // Default and custom ids use their own stored paths. Any other id maps to
        // themes_dir/id.mp4 under the app top directory whether or not the file exists, or to an
        // empty string while themesConfig is null.
        if (DefaultTheme.isDefault(themeId))
        {
            return DefaultTheme.getInstance(appContext).theme.videoPath;
        }
        if (CustomThemeManager.isCustomThemeId(themeId))
        {
            return customThemeManager.getTheme(themeId).videoPath;
        }
        if (null == themesConfig) return "";

        File themesDir = new File(appTopDir, themesConfig.themes_dir);
        return new File(themesDir, themeId + ".mp4").getAbsolutePath();
    }

    public ArrowThemeDownload getCurrentTheme()
    {
        // Falls back to the default theme when the selected id is not default, not custom and not
        // on disk, for example after its file was deleted.
        String themeId = ThemePreferences.getInstance(appContext).getSelectedThemeId();

        ArrowThemeDownload currentTheme = findThemeById(themeId);

        if (null != currentTheme) return currentTheme;
        return DefaultTheme.getInstance(appContext).theme;
    }

    /**
     * Find the theme among the default, custom and downloaded themes
     *
     * @param themeId id of the theme
     * @return null if the theme is not found
     */
    public ArrowThemeDownload findThemeById(String themeId)
    {
        // For an id found only on disk, the entry is built from the id alone, not from the loaded
        // index entry.
        if (DefaultTheme.isDefault(themeId))
        {
            return DefaultTheme.getInstance(appContext).theme;
        } else if (CustomThemeManager.isCustomThemeId(themeId))
        {
            return customThemeManager.getTheme(themeId);
        } else if (isThemeDownloaded(themeId))    // check if downloaded
        {
            return buildDownloadedEntry(new ArrowTheme(themeId), appTopDir, true);
        }

        return null;
    }

    /**
     * Find the theme in cards first, as they keep the index's flags, then among the default,
     * custom and downloaded themes
     *
     * @param themeId id of the theme
     * @return null if the theme is found in neither
     */
    public ArrowThemeDownload findTheme(String themeId)
    {
        // Prefers the tab entry because that is the object whose downloadState buildTabMap keeps
        // updated.
        ArrowThemeDownload theme = findLoadedTheme(themeId);
        return theme != null ? theme : findThemeById(themeId);
    }

    /**
     * Find the theme in cards
     *
     * @param themeId id of the theme
     * @return null if theme not exit
     */
    public ArrowThemeDownload findLoadedTheme(String themeId)
    {
        // Default and custom ids bypass the tabs. Any other id gives null until the first tab
        // calculation has been delivered. Matching ignores case, and the all tab is searched
        // before the downloaded one, so an index entry wins over a disk-only entry with the same
        // id.
        if (DefaultTheme.isDefault(themeId))
        {
            return DefaultTheme.getInstance(appContext).theme;
        } else if (CustomThemeManager.isCustomThemeId(themeId))
        {
            return customThemeManager.getTheme(themeId);
        }


        LinkedHashMap<String, ArrowThemeDownload[]> tabThemes = tabThemesLiveData.getValue();
        if (tabThemes == null) return null;

        ArrowThemeDownload[] all = tabThemes.get("all");
        ArrowThemeDownload[] downloadedThemes = tabThemes.get("downloaded");

        // search in allList
        ArrowThemeDownload theme = null;
        if (all != null)
        {
            for (ArrowThemeDownload item : all)
            {
                if (themeId.equalsIgnoreCase(item.id))
                {
                    theme = item;
                    break;
                }
            }
        }

        // search in download theme if not found
        if (theme == null && downloadedThemes != null)
        {
            for (ArrowThemeDownload decoratedItem : downloadedThemes)
            {
                if (themeId.equalsIgnoreCase(decoratedItem.id))
                {
                    theme = decoratedItem;
                    break;
                }
            }
        }
        return theme;
    }

    /**
     * Returns the mediator itself, so observing it also activates its sources and the
     * recalculations they drive.
     */
    public LiveData<LinkedHashMap<String, ArrowThemeDownload[]>> getTabThemes()
    {
        return tabThemesLiveData;
    }
    //endregion

    //region [THREAD] downloadingThemes change receiver
    private void onDownloadingChanged(ConcurrentHashMap<String, ArrowTheme> downloading)
    {
        // recalculation
        scheduleRecalculation();
    }
    //endregion

    //region [Utils] Tab keys and entry builders
    public static final String[] tabKeys = new String[]{"all", "downloaded"};
    /**
     * Parallel to tabKeys: the title at index i belongs to the key at index i.
     */
    public static final int tabTitleResIds[] = new int[]{R.string.theme_all, R.string.theme_downloaded};

    // Build not downloaded items
    private ArrowThemeDownload buildEntry(ArrowTheme item, File downloadPath, boolean isDownloaded)
    {
        // Maps an id to local and remote locations by plain concatenation. With themes_dir
        // "themes/" and id "abc", videoPath is top/themes/abc.mp4, bgmPath is
        // top/arrow_bgm/abc.mp3 and videoUrl is baseUrl + "themes/abc.mp4". Returns null while
        // themesConfig is null.
        if (null == themesConfig) return null;

        // Package urls
        String entryPartUrl = themesConfig.themes_dir + item.id + ".mp4";
        String thumbnailPartUrl = themesConfig.thumbnails_dir + item.id + ".jpg";
        String bgmPartUrl = "arrow_bgm/" + item.id + ".mp3";
        File entryFile = new File(downloadPath, entryPartUrl);
        File entryBgmUrl = new File(downloadPath, bgmPartUrl);
        String videoUrl = themesConfig.baseUrl + entryPartUrl;
        String thumbnailUrl = themesConfig.baseUrl + thumbnailPartUrl;

        ArrowThemeDownload decoratedItem = new ArrowThemeDownload(item);
        if (isDownloaded)
        {
            decoratedItem.downloadState = ArrowTheme.DownloadState.DOWNLOADED;
        } else
        {
            decoratedItem.downloadState = ArrowTheme.DownloadState.NOT_DOWNLOADED;
        }

        // Store local paths
        decoratedItem.videoPath = entryFile.getAbsolutePath();
        // bgmPath is a local path under "arrow_bgm/" where the audio track extracted after download
        // is written.
        decoratedItem.bgmPath = entryBgmUrl.getAbsolutePath();

        // Store remote urls
        decoratedItem.videoUrl = videoUrl;
        decoratedItem.thumbnailUrl = thumbnailUrl;

        return decoratedItem;
    }

    // Build items for themes found on disk
    private ArrowThemeDownload buildDownloadedEntry(ArrowTheme item, File downloadPath, boolean isDownloaded)
    {
        // Produces the same paths and urls as buildEntry; scanDownloadedThemes and findThemeById
        // pass true, so their entries come out DOWNLOADED.
        if (null == themesConfig) return null;

        // Package urls
        String entryPartUrl = themesConfig.themes_dir + item.id + ".mp4";
        String thumbnailPartUrl = themesConfig.thumbnails_dir + item.id + ".jpg";
        String bgmPartUrl = "arrow_bgm/" + item.id + ".mp3";

        File entryFile = new File(downloadPath, entryPartUrl);
        File entryBgmUrl = new File(downloadPath, bgmPartUrl);
        String videoUrl = themesConfig.baseUrl + entryPartUrl;
        String thumbnailUrl = themesConfig.baseUrl + thumbnailPartUrl;


        ArrowThemeDownload decoratedItem = new ArrowThemeDownload(item);
        if (isDownloaded)
        {
            decoratedItem.downloadState = ArrowTheme.DownloadState.DOWNLOADED;
        } else
        {
            decoratedItem.downloadState = ArrowTheme.DownloadState.NOT_DOWNLOADED;
        }

        // Store local paths
        decoratedItem.videoPath = entryFile.getAbsolutePath();
        decoratedItem.bgmPath = entryBgmUrl.getAbsolutePath();

        // Store remote urls
        decoratedItem.videoUrl = videoUrl;
        decoratedItem.thumbnailUrl = thumbnailUrl;

        return decoratedItem;
    }
    //endregion


    public int getCustomThemeCount()
    {
        // Counts the last map delivered by CustomThemeManager; it is zero until that first
        // emission reaches the mediator.
        return customThemes.size();
    }

    /**
     * Returns true in exactly two cases. One is a theme that is neither default nor custom, is
     * premium, has no premium subscription purchased and has ThemePreferences.isLocked(id) true.
     * The other is a custom theme with no subscription purchased and isLocked true. Every other
     * combination returns false, including default themes, non-premium index themes and any theme
     * once the subscription is purchased.
     */
    public static boolean canUseTheme(Context appContext, ArrowThemeDownload theme)
    {
        final boolean isDefault = DefaultTheme.isDefault(theme.id);
        final boolean isCustom = CustomThemeManager.isCustomThemeId(theme.id);
        final boolean isArrow = !(isDefault || isCustom);
        boolean canUse = false;

        // check purchase status and premium status
        final boolean isPurchased = NbbBilling.getInstance(appContext).isPremiumSubsPurchased();

        if (isArrow)
        {
            if (theme.isPremium() && (!isPurchased))
            {
                if (ThemePreferences.getInstance(appContext).isLocked(theme.id))
                {
                    canUse = true;
                }
            }
        } else if (isCustom)
        {
            if (!isPurchased)
            {
                if (ThemePreferences.getInstance(appContext).isLocked(theme.id))
                {
                    canUse = true;
                }
            }
        } else
        {
            canUse = false;
        }

        return canUse;
    }

    public void startIndexLoad()
    {
        // The flag is set on the calling thread before the worker starts, so a second call right
        // after returns immediately.
        if (isLoadingIndex) return;
        Runnable runnable = () -> downloadAndParseIndex();
        isLoadingIndex = true;
        new Thread(runnable).start();
    }

    private ArrowThemeDownload getSelectedCustomTheme()
    {
        // Locked because the calculation thread calls this. With no custom themes, a new
        // placeholder with a fixed id and empty strings is returned. Otherwise the selected id is
        // looked up, and when the selection is not a custom theme, the first custom theme in
        // insertion order is returned instead.
        synchronized (customThemesLock)
        {
            if (customThemes.size() == 0)
            {
                return new ArrowThemeDownload("custom_theme_0000000000000001", "", "");
            }
            String currSelectId = ThemePreferences.getInstance(appContext).getSelectedThemeId();

            ArrowThemeDownload selectedItem = customThemes.get(currSelectId);

            if (selectedItem == null)
            {
                selectedItem = customThemes.values().toArray(new ArrowThemeDownload[0])[0];
            }
            return selectedItem;
        }
    }
}
