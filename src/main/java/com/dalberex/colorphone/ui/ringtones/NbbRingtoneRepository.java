/*
 * Keeps the ringtone catalog in memory and turns it into LiveData streams for screens: the full
 * map, per-category arrays, search results and recently used ringtones. A background load fetches
 * the remote index only while no download record exists for the current index file name, and saves
 * it to the ringtone database. The database's LiveData then feeds onRingtonesLoaded, which
 * rebuilds the shared map, and every other stream is recomputed from that map through
 * MediatorLiveData sources. The category grouping runs on its own thread and is coalesced through
 * a handler, while search and recents run on the observer thread. It also downloads mp3 files into
 * app storage and copies them into MediaStore to set them as the phone, contact or saved ringtone.
 */
package com.dalberex.colorphone.ui.ringtones;

import android.content.Context;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.Process;
import android.provider.Settings;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.nbbringtone.NbbRingtone;
import com.dalberex.colorphone.nbbringtone.db.RecentRingtoneDatabase;
import com.dalberex.colorphone.nbbringtone.db.RingtoneDatabase;
import com.dalberex.colorphone.remoteconfig.NbbRemoteConfigReader;
import com.dalberex.colorphone.remoteconfig.NbbRingtoneConfig;
import com.dalberex.colorphone.ui.contactspecificpreference.db.ContactSpecificPref;
import com.nbbcore.billing.NbbBilling;
import com.nbbcore.contactlog.contacts.NbbContactUtils;
import com.nbbcore.core.Core;
import com.nbbcore.log.NbbLog;
import com.nbbcore.streamdownload.InputParameter;
import com.nbbcore.util.DownloadListener;
import com.nbbcore.util.DownloadManager;
import com.nbbcore.util.MediaStoreUtils;
import com.nbbcore.util.MultipleDownloadListener;
import com.nbbcore.util.NbbFileUtils;
import com.nbbcore.util.NbbUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import prefs.DownloadRecordStore;
import store.PurchaseStore;

import model.RecentRingtone;
import model.RingtoneIndexLoader;
import model.RingtoneItem;

import util.QueryTokenizer;

/**
 * Repository to load, query, download, use ringtone
 */
public class NbbRingtoneRepository {
    /**
     * SimpleDateFormat is not thread-safe; it is used only in onRingtonesLoaded, which runs as a
     * LiveData observer on the main thread.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("yy_MM_dd", Locale.US);

    /**
     * Category ids, matched exactly against each item's category by groupByCategory and
     * case-insensitively by getCategoryName. This array, CATEGORY_NAME_RES_IDS and
     * CATEGORY_THUMB_RES_IDS are parallel: index i in each describes the same category, so all
     * three must keep the same order and the same length of 20.
     */
    public static final String[] CATEGORY_IDS = new String[] {
            "0", "u", "m", "5", "a", "k", "8", "6", "q", "b",
            "j", "i", "4", "g", "r", "s", "7", "e", "f", "h",
    };

    /**
     * Display names by category index; the categories screen takes its item count from this
     * array's length.
     */
    public static final int[] CATEGORY_NAME_RES_IDS = new int[] {
            R.string.common_nbb_ringtone_trending,
            R.string.common_nbb_ringtone_marimba,
            R.string.common_nbb_ringtone_pop,
            R.string.common_nbb_ringtone_bollywood,

            R.string.common_nbb_ringtone_country,
            R.string.common_nbb_ringtone_news,
            R.string.common_nbb_ringtone_comedy,
            R.string.common_nbb_ringtone_children,

            R.string.common_nbb_ringtone_rock,
            R.string.common_nbb_ringtone_dance,
            R.string.common_nbb_ringtone_message,
            R.string.common_nbb_ringtone_latin,

            R.string.common_nbb_ringtone_blues,
            R.string.common_nbb_ringtone_holidays,
            R.string.common_nbb_ringtone_sayings,
            R.string.common_nbb_ringtone_effects,

            R.string.common_nbb_ringtone_classical,
            R.string.common_nbb_ringtone_games,
            R.string.common_nbb_ringtone_hiphop,
            R.string.common_nbb_ringtone_jazz
    };

    /**
     * Grid thumbnails by category index, read at the same position as the names.
     */
    public static final int[] CATEGORY_THUMB_RES_IDS = new int[] {
            R.drawable.ringtone_trending,
            R.drawable.ringtone_marimba,
            R.drawable.ringtone_pop,
            R.drawable.ringtone_bollywood,

            R.drawable.ringtone_country,
            R.drawable.ringtone_news,
            R.drawable.ringtone_comedy,
            R.drawable.ringtone_children,

            R.drawable.ringtone_rock,
            R.drawable.ringtone_dance,
            R.drawable.ringtone_message,
            R.drawable.ringtone_latin,

            R.drawable.ringtone_blues,
            R.drawable.ringtone_holidays,
            R.drawable.ringtone_sayings,
            R.drawable.ringtone_effects,

            R.drawable.ringtone_classical,
            R.drawable.ringtone_games,
            R.drawable.ringtone_hiphop,
            R.drawable.ringtone_jazz
    };

    private static final NbbRingtone DEFAULT_RINGTONE =
            new NbbRingtone("0", "Iphone ringtone", 26);
    /**
     * Returned by getRingtone when an id is not in the loaded map, so callers get this shared item
     * rather than null.
     */
    public static final RingtoneItem DEFAULT_RINGTONE_ITEM =
            new RingtoneItem(DEFAULT_RINGTONE, -1);


    /**
     * True from startLoad until the load thread finishes; volatile because the worker clears it
     * while the main thread reads it.
     */
    private volatile boolean loading = false;

    /**
     * Last list returned by the index loader; the in-memory map is built from the database source,
     * not from this field.
     */
    private List<NbbRingtone> ringtones = new LinkedList<>();

    /**
     * Ringtones by id, in the order of the last loaded list (shuffled when daily_shuffle is on).
     * Written in onRingtonesLoaded and read by the category build thread, both under this map's
     * own lock.
     */
    private final LinkedHashMap<String, RingtoneItem> ringtoneMap = new LinkedHashMap<>();

    /**
     * Emits ringtoneMap itself, the same object on every change, not a copy.
     */
    private MediatorLiveData<LinkedHashMap<String, RingtoneItem>> ringtoneMapLiveData = new MediatorLiveData<>();

    /**
     * Category id to its ringtones, posted from the build thread; every id of CATEGORY_IDS is
     * present, in that order.
     */
    private final MediatorLiveData<LinkedHashMap<String, RingtoneItem[]>> categoryRingtonesLiveData =
            new MediatorLiveData<>();
    /**
     * True while a category build thread runs; scheduleCategoryBuild sets it before starting the
     * thread and buildCategoryMap clears it at the end.
     */
    private volatile boolean building = false;

    private final MutableLiveData<String> searchQuery = new MutableLiveData<>();
    private final MediatorLiveData<List<RingtoneItem>> searchResults = new MediatorLiveData<>();
    /**
     * Mirror of the recent ringtone database keyed by ringtone id, in the order the database
     * returns them; getRecentRingtones reverses that order.
     */
    private LinkedHashMap<String, RecentRingtone> recentRingtones =
            new LinkedHashMap<>();
    /**
     * Recently used ringtones that still exist in the map, newest first.
     */
    private final MediatorLiveData<List<RingtoneItem>> filteredRingtones =
            new MediatorLiveData<>();


    private final Context appContext;
    private final RingtoneDatabase ringtoneDb;
    private final RecentRingtoneDatabase recentDb;
    private NbbRemoteConfigReader nbbRemoteConfigReader;
    /**
     * Re-read on each resume, so later URLs, paths and limits use the latest remote values.
     */
    private NbbRingtoneConfig nbbRingtoneConfig;

    private static NbbRingtoneRepository instance;

    /**
     * Wires every derived stream to its sources. MediatorLiveData only listens to its sources
     * while it has an active observer, so none of these callbacks run until a screen observes one
     * of the public LiveData getters.
     */
    private NbbRingtoneRepository(Context context) {

        // Holds the application context so the singleton does not keep an activity alive.
        appContext = context.getApplicationContext();
        ringtoneDb = RingtoneDatabase.getInstance(appContext);
        recentDb = RecentRingtoneDatabase.getInstance(appContext);

        nbbRemoteConfigReader = NbbRemoteConfigReader.getInstance(appContext);
        nbbRingtoneConfig = nbbRemoteConfigReader.getNbbRingtoneConfig();
        // Construction fails outright without a ringtone config, since every URL, path and limit
        // below reads from it.
        if (nbbRingtoneConfig == null) {
            throw new IllegalStateException("No valid NbbRingtoneConfig!");
        }

        // The database feed drives everything: each emission rebuilds ringtoneMap, which in turn
        // feeds the categories, search and recents.
        ringtoneMapLiveData.addSource(ringtoneDb.getAll(), this::onRingtonesLoaded);

        categoryRingtonesLiveData.addSource(ringtoneMapLiveData, this::onRingtoneMapChanged);

        searchResults.addSource(searchQuery, new Observer<String>() {
            @Override
            public void onChanged(String query) {
                // Runs the search synchronously on the observer thread over the whole map.
                List<RingtoneItem> result = search(query);
                searchResults.setValue(result);
            }
        });

        // Re-run the current search whenever the ringtone map changes
        searchResults.addSource(ringtoneMapLiveData, new Observer<LinkedHashMap<String, RingtoneItem>>() {
            @Override
            public void onChanged(LinkedHashMap<String, RingtoneItem> map) {
                if (map == null) {
                    return;
                }

                // Setting the query to its own value makes searchQuery emit again, so the query
                // observer above reruns search against the new map. A query that was never set is
                // null, which search treats as match-all.
                searchQuery.setValue(searchQuery.getValue());
            }
        });

        filteredRingtones.addSource(recentDb.getAll(), new Observer<List<RecentRingtone>>() {
            @Override
            public void onChanged(List<RecentRingtone> recentRingtones) {
                // A null list clears the mirror but posts nothing, so filteredRingtones keeps its
                // last value.
                if (recentRingtones == null) {
                    NbbRingtoneRepository.this.recentRingtones.clear();
                    return;
                }
                NbbRingtoneRepository.this.recentRingtones.clear();
                for (RecentRingtone ringtone : recentRingtones) {
                    NbbRingtoneRepository.this.recentRingtones.put(ringtone.ringtoneId, ringtone);
                }

                filteredRingtones.setValue(getRecentRingtones());
            }
        });

        // Recents are joined with the map, so the list is recomputed when either the recent
        // database or the catalog changes.
        filteredRingtones.addSource(ringtoneMapLiveData, new Observer<LinkedHashMap<String, RingtoneItem>>() {
            @Override
            public void onChanged(LinkedHashMap<String, RingtoneItem> map) {
                if (map == null) {
                    return;
                }
                filteredRingtones.setValue(getRecentRingtones());
            }
        });
    }

    /**
     * Joins the recent ids with ringtoneMap, dropping ids no longer in the catalog, then reverses
     * the result. For example, recents stored as A, B, C with B missing from the map give C, A.
     * The result is empty if either collection is empty.
     */
    private List<RingtoneItem> getRecentRingtones() {
        final LinkedList<RingtoneItem> ringtoneList = new LinkedList<>();
        if (recentRingtones.size() == 0 || ringtoneMap.size() == 0) {
            return ringtoneList;
        } else {
            for (Map.Entry<String, RecentRingtone> ringtone : recentRingtones.entrySet()) {
                if (ringtoneMap.containsKey(ringtone.getKey())) {
                    ringtoneList.add(ringtoneMap.get(ringtone.getKey()));
                }
            }
            // Most recent first
            Collections.reverse(ringtoneList);
        }
        return ringtoneList;
    }


    /**
     * Lazy singleton with no locking. The first caller's thread also becomes the thread of the
     * handler field, since new Handler() binds to the current thread's looper.
     */
    public static NbbRingtoneRepository getInstance(Context context) {
        if (instance == null) {
            instance = new NbbRingtoneRepository(context);
        }

        return instance;
    }

    /**
     * Runs on the thread started by startLoad, at background priority. The remote index is fetched
     * only while DownloadRecordStore has no record for the current index_filename, so a config
     * naming a new index file causes a fresh fetch; otherwise the database copy is reused.
     */
    private void downloadAndParseRingtones() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        NbbLog.i("Displayed", "NbbRingtonesRepository download and parse starting");

        if (!DownloadRecordStore.getInstance(appContext).isDownloaded(nbbRingtoneConfig.index_filename)) {
            ringtones = RingtoneIndexLoader.load(appContext, nbbRingtoneConfig);
            // An empty list means the fetch failed: nothing is saved, and the next load tries again.
            if (!ringtones.isEmpty()) {
                ringtoneDb.saveAll(ringtones);
                DownloadRecordStore.getInstance(appContext).setDownloaded(nbbRingtoneConfig.index_filename, true);
            }
        }

        // Clearing the flag lets the next startLoad, such as the one on resume, start a new
        // thread.
        loading = false;
    }

    /**
     * Observer for the database list, running on the main thread. Rebuilds ringtoneMap in list
     * order and emits it; a null list is ignored and the old map stays.
     */
    private void onRingtonesLoaded(List<NbbRingtone> ringtones) {
        if (ringtones == null) return;

        if (nbbRingtoneConfig.daily_shuffle) {
            // Seeded with the current date so the order changes once a day
            Date date = new Date();
            // The list passed in is shuffled in place. The CRC64 of the formatted date gives the
            // same seed, and so the same order, for every load on one day.
            long seed = Core.CRC64(dateFormat.format(date).getBytes(StandardCharsets.UTF_8));
            Collections.shuffle(ringtones, new Random(seed));
        }

        // Under the map's lock, as a category build may be reading it on its thread.
        synchronized (ringtoneMap) {
            ringtoneMap.clear();
            for(NbbRingtone tone : ringtones) {
                // Each item gets the config's p_interval. A repeated id replaces the earlier item
                // but keeps the first one's position in the map.
                RingtoneItem item = new RingtoneItem(tone, nbbRingtoneConfig.p_interval);
                ringtoneMap.put(item.id, item);
            }
        }
        // Called on the main thread, so observers are notified synchronously with the same map
        // object.
        ringtoneMapLiveData.setValue(ringtoneMap);
    }

    /**
     * Runs on the setContactRingtones worker and posts true after the loop whatever happened per
     * contact, since setAsContactRingtone returns nothing.
     */
    private void applyContactPreferences(List<ContactSpecificPref> contactPrefs,
                                         RingtoneItem ringtone, final MutableLiveData<Boolean> result) {
        for (final ContactSpecificPref prefs : contactPrefs) {
            setAsContactRingtone(ringtone, prefs.contactId);
        }
        result.postValue(true);
    }

    /**
     * Worker body started by scheduleCategoryBuild: groups on this thread, posts to the main
     * thread with postValue, then clears building so the next schedule can start a new thread.
     */
    private void buildCategoryMap() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        LinkedHashMap<String, RingtoneItem[]> map = groupByCategory();
        categoryRingtonesLiveData.postValue(map);
        building = false;
    }

    /**
     * The file name carries the id and the byte size. For example, id "12" and a 48000-byte file
     * give "<app name>_ringtone_12_48000.mp3". It posts true only when MediaStoreUtils returns
     * non-null. contactIds null sets the phone's default of ringtoneType; empty sets nothing.
     */
    private void copyToMediaStore(File ringtoneFile, RingtoneItem ringtone, int ringtoneType,
                                  long[] contactIds, final MutableLiveData<Boolean> result) {
        String sizeStr = Long.toString(ringtoneFile.length());
        String fileName = appContext.getString(R.string.common_nbb_app_name) +
                "_ringtone_" + ringtone.id + "_" + sizeStr + ".mp3";
        boolean copied = MediaStoreUtils.copyAudioFileToMediaStoreAndSetAsRingtone(appContext,
                ringtoneFile, appContext.getString(R.string.common_nbb_app_name),
                fileName, false, ringtoneType, contactIds) != null;

        if (copied) {
            result.postValue(true);
        } else {
            result.postValue(false);
        }
    }

    /**
     * Buckets start empty for every CATEGORY_IDS entry, so the result always has all categories,
     * in that order, even when a bucket stays empty. Items whose category is not listed are
     * dropped. With max_cate_count 50, only the first 50 items of a category in map order are
     * kept, and 0 keeps none.
     */
    private LinkedHashMap<String, RingtoneItem[]> groupByCategory() {
        LinkedHashMap<String, LinkedList<RingtoneItem>> catMap = new LinkedHashMap<>();

        for (String cat : CATEGORY_IDS) {
            catMap.put(cat, new LinkedList<>());
        }

        // Locked so onRingtonesLoaded cannot clear or refill the map during this iteration.
        synchronized (ringtoneMap) {
            for (RingtoneItem item : ringtoneMap.values()) {
                LinkedList<RingtoneItem> list = catMap.get(item.category);
                if (list == null) {
                    continue;
                }
                // A max_cate_count of -1 means no limit per category
                if (list.size() < nbbRingtoneConfig.max_cate_count ||
                        nbbRingtoneConfig.max_cate_count == -1) {
                    list.add(item);
                }
            }
        }

        LinkedHashMap<String, RingtoneItem[]> map = new LinkedHashMap<>();
        for (String cat : CATEGORY_IDS) {
            LinkedList<RingtoneItem> list = catMap.get(cat);
            // Cannot fail, as every id got a bucket above.
            Objects.requireNonNull(list);
            map.put(cat, list.toArray(new RingtoneItem[0]));
        }
        return map;
    }

    /**
     * Coalesces rebuild requests. Pending retries are dropped first, then either a build thread
     * starts or, if one is still running, a single retry is queued 300 ms later on the handler's
     * thread. A burst of map changes during a build therefore yields one extra build after it
     * ends.
     */
    private void scheduleCategoryBuild() {
        handler.removeCallbacksAndMessages(null);
        if (!building) {
            Runnable buildTask = this::buildCategoryMap;
            Thread thread = new Thread(buildTask);
            building = true;
            thread.start();
        } else {
            Runnable delayTask = this::scheduleCategoryBuild;
            handler.postDelayed(delayTask, 300);
        }
    }

    /**
     * A null, empty or token-free query returns every ringtone. A title matches when it holds
     * every word of the query, ignoring case.
     */
    private List<RingtoneItem> search(String query) {
        // Null becomes an empty string so the tokenizer is never handed null.
        if (query == null || query.isEmpty()) {
            query = "";
        }

        final LinkedHashMap<String, RingtoneItem> filteredMap = new LinkedHashMap<>();

        String[] tokens = QueryTokenizer.tokenize(query);
        if (tokens.length == 0) {
            return new ArrayList<>(ringtoneMap.values());
        }
        // Lowercased with the default locale, the same as the titles below.
        for (int i = 0; i < tokens.length; i++) {
            tokens[i] = tokens[i].toLowerCase();
        }


        // Every token must appear somewhere in the title as a substring. For example, tokens happy
        // and day match the title Happy Birthday but not Happy Song.
        for(RingtoneItem item : ringtoneMap.values()) {
            String title = item.title.toLowerCase();
            boolean matches = true;
            for (String token : tokens) {
                matches &= title.contains(token);
            }
            if (matches) {
                // Keyed by id, so each ringtone appears once, in map order.
                filteredMap.put(item.id, item);
            }
        }

        return new ArrayList<>(filteredMap.values());
    }


    /**
     * new Handler() binds to the looper of the thread that builds the repository; delayed category
     * builds run there.
     */
    private final Handler handler = new Handler();

    /**
     * Attached by screens to their lifecycle: onCreate starts a load, and onResume re-reads the
     * remote ringtone config before loading again. When both fire close together, the second
     * startLoad returns at once if the first thread is still running.
     */
    public LifecycleObserver lifecycleObserver =
            new DefaultLifecycleObserver() {
                @Override
                public void onResume(LifecycleOwner owner) {
                    nbbRingtoneConfig = nbbRemoteConfigReader.getNbbRingtoneConfig();
                    startLoad();
                }

                @Override
                public void onCreate(LifecycleOwner owner) {
                    startLoad();
                }
            };

    /**
     * Returns the local path when the mp3 is already downloaded, otherwise the remote URL.
     * ringtone_dir is joined with no separator: a dir of tones/ and id 12 give tones/12.mp3, under
     * the app folder or after baseUrl.
     */
    public String getRingtonePath(String ringtoneId) {
        File ringtoneDir = NbbFileUtils.getAppSpecificTopDir(appContext);
        File ringtoneFile = new File(ringtoneDir, nbbRingtoneConfig.ringtone_dir + ringtoneId + ".mp3");
        if (ringtoneFile.exists()) {
            return ringtoneFile.getAbsolutePath();
        }

        return nbbRingtoneConfig.baseUrl + nbbRingtoneConfig.ringtone_dir + ringtoneId + ".mp3";
    }

    /**
     * Uses the same path rule as getRingtoneFile and only checks that something exists there.
     */
    public boolean isDownloaded(RingtoneItem ringtone) {
        File ringtoneDir = NbbFileUtils.getAppSpecificTopDir(appContext);
        File ringtoneFile = new File(ringtoneDir,
                nbbRingtoneConfig.ringtone_dir + ringtone.id + ".mp3");
        return ringtoneFile.exists();
    }

    /**
     * Locked only when all three hold: the item is premium, there is no premium subscription, and
     * PurchaseStore still marks this id locked.
     */
    public boolean isPremiumLocked(RingtoneItem ringtone) {
        boolean premiumSubs =
                NbbBilling.getInstance(appContext).isPremiumSubsPurchased();

        return ringtone.isPremium && !premiumSubs
                && PurchaseStore.getInstance(appContext).isLocked(ringtone.id);
    }

    /**
     * Starts at most one load thread at a time; the flag is set before the thread starts, so a
     * second call right after is skipped.
     */
    public void startLoad() {
        if (loading) return;
        Runnable runnable = this::downloadAndParseRingtones;
        loading = true;
        new Thread(runnable).start();
    }

    /**
     * Builds the new list from a copy of the mirror and saves it; recentRingtones itself is
     * updated by the recentDb observer, not here.
     */
    public void addRecentRingtone(String ringtoneId) {

        LinkedHashMap<String, RecentRingtone> recentList =
                new LinkedHashMap<>(recentRingtones);

        // Move the ringtone to the end (most recent)
        recentList.remove(ringtoneId);
        recentList.put(ringtoneId, new RecentRingtone(ringtoneId));

        // Keep at most 100 entries, dropping the oldest
        int removeCount = 0;
        // For example, 101 entries give removeCount 1, and the loop drops the first, oldest entry.
        if (recentList.size() > 100) {
            removeCount = recentList.size() - 100;
        }

        Iterator<Map.Entry<String, RecentRingtone>> iterator = recentList.entrySet().iterator();
        while (removeCount > 0 && iterator.hasNext()) {
            iterator.next();
            iterator.remove();
            removeCount--;
        }

        // saveAll gets the whole list, ordered oldest to newest.
        recentDb.saveAll(new LinkedList<>(recentList.values()));
    }

    /**
     * Applies one ringtone to each contact on a new thread; the returned LiveData gets true
     * through postValue when the loop ends.
     */
    public LiveData<Boolean> setContactRingtones(RingtoneItem item, List<ContactSpecificPref> contactSpecificPrefs) {
        final MutableLiveData<Boolean> result = new MutableLiveData<>();
        Runnable task = () -> {
            applyContactPreferences(contactSpecificPrefs, item, result);
        };
        new Thread(task).start();
        return result;
    }

    /**
     * Runs synchronously on the calling thread. With the mp3 present it is copied into MediaStore
     * and set as the ringtone of this one contact; without it the contact's custom ringtone is
     * deleted.
     */
    public void setAsContactRingtone(RingtoneItem ringtone, long contactId) {
        File ringtoneFile = getRingtoneFile(ringtone);
        boolean isFile = ringtoneFile.isFile();

        // Same name scheme as copyToMediaStore, id plus byte size; when the file is absent the
        // name is built but not used.
        String sizeStr = Long.toString(ringtoneFile.length());
        String fileName = appContext.getString(R.string.common_nbb_app_name) +
                "_ringtone_" + ringtone.id + "_" + sizeStr + ".mp3";

        if (isFile) {
            MediaStoreUtils.copyAudioFileToMediaStoreAndSetAsRingtone(appContext,
                    ringtoneFile, appContext.getString(R.string.common_nbb_app_name),
                    fileName, false, RingtoneManager.TYPE_RINGTONE,
                    new long[]{contactId});
        } else {
            NbbContactUtils.deleteCustomRingtoneByContactId(appContext, contactId);
        }

    }

    /**
     * Checks run on the calling thread in order: a missing file returns true at once without
     * copying; missing settings-write access returns false; otherwise a worker copies the file and
     * posts the outcome. The first two use setValue, so this must be called on the main thread.
     */
    public LiveData<Boolean> setAsRingtone(RingtoneItem ringtone, int ringtoneType) {
        final MutableLiveData<Boolean> result = new MutableLiveData<>();
        File ringtoneFile = getRingtoneFile(ringtone);
        boolean needDownload = !ringtoneFile.isFile();

        if (needDownload) {
            result.setValue(true);
            return result;
        }

        if (!Settings.System.canWrite(appContext)) {
            result.setValue(false);
            return result;
        }

        // contactIds null makes copyToMediaStore set the phone-wide ringtone of ringtoneType.
        Runnable copyAndSetTask =
                () -> copyToMediaStore(ringtoneFile, ringtone, ringtoneType, null, result);
        new Thread(copyAndSetTask).start();
        return result;
    }

    /**
     * Copies the downloaded mp3 into the phone's shared audio, leaving the phone's ringtone and
     * alarm as they are. The worker posts whether it was copied.
     */
    public LiveData<Boolean> saveToPhone(RingtoneItem ringtone) {
        final MutableLiveData<Boolean> result = new MutableLiveData<>();
        new Thread(() -> copyToMediaStore(getRingtoneFile(ringtone), ringtone,
                RingtoneManager.TYPE_RINGTONE, new long[0], result)).start();
        return result;
    }

    /**
     * Downloads into app storage with callbacks on the main thread; listener may be null. An id
     * missing from the map fails with IllegalStatus, and an existing file completes at once on the
     * caller's thread.
     */
    public void download(String ringtoneId, final DownloadListener listener) {
        RingtoneItem ringtone = ringtoneMap.get(ringtoneId);
        if (ringtone == null) {
            if (listener != null) {
                listener.onFailed("IllegalStatus");
            }
            return;
        }

        String url = nbbRingtoneConfig.baseUrl +
                nbbRingtoneConfig.ringtone_dir + ringtoneId + ".mp3";
        File ringtoneDir = NbbFileUtils.getAppSpecificTopDir(appContext);
        final File ringtoneFile = new File(ringtoneDir,
                nbbRingtoneConfig.ringtone_dir + ringtoneId + ".mp3");

        if (ringtoneFile.exists()) {
            if (listener != null) {
                listener.onCompleteFile(ringtoneFile);
            }
            return;
        }

        // A single input, so the multi-file listener reports one file.
        InputParameter input = new InputParameter.Builder(
                nbbRingtoneConfig.baseUrl, url, ringtoneFile.getAbsolutePath()
        ).build();
        DownloadManager.getInstance().downloadMultipleFiles(new MultipleDownloadListener() {
                @Override
                public void onCompleteFileList(List<File> files) {
                    NbbUtils.runOnUiThread(() -> notifyComplete(listener, ringtoneFile));
                }

                @Override
                public void onCompleteBytesList(List<byte[]> totalBytesList) {

                }

                @Override
                public void onFailed(final String errMsg) {
                    NbbUtils.runOnUiThread(() -> notifyFailed(listener, errMsg));
                    // Deletes the partial file so the exists() check above does not take it for a
                    // finished download next time.
                    ringtoneFile.delete();
                }

                @Override
                public void onProgress(final int index, final float speed,
                                       final long totalDownloaded, final long fileSize) {
                    NbbUtils.runOnUiThread(
                            () -> notifyProgress(totalDownloaded, listener, speed, fileSize));
                }

                // DownloadManager passes downloaded bytes before speed; this reorders them into
                // DownloadListener's speed, downloaded, total order.
                private void notifyProgress(long downloaded, DownloadListener listener,
                                                   float speed, long totalSize) {
                    NbbLog.i("DownloadManager", "Downloaded: " + downloaded);
                    if (listener != null) {
                        listener.onProgress(speed, downloaded, totalSize);
                    }
                }

                private void notifyFailed(DownloadListener listener, String errMsg) {
                    NbbLog.i("DownloadManager", "onFailed");
                    if (listener != null) {
                        listener.onFailed(errMsg);
                    }
                }

                private void notifyComplete(DownloadListener listener, File file) {
                    NbbLog.i("DownloadManager", "onComplete");
                    if (listener != null) {
                        listener.onCompleteFile(file);
                    }
                }

            }, input);
    }

    /**
     * Synchronous counterpart of download: null for an unknown id, the existing file if present,
     * otherwise whatever downloadFileByWorkerThread returns for a fresh download with no progress
     * listener.
     */
    public File fetchRingtoneFile(String ringtoneId) {
        RingtoneItem ringtone = ringtoneMap.get(ringtoneId);
        if (ringtone == null) {
            return null;
        }

        String url = nbbRingtoneConfig.baseUrl +
                nbbRingtoneConfig.ringtone_dir + ringtoneId + ".mp3";
        File ringtoneDir = NbbFileUtils.getAppSpecificTopDir(appContext);
        final File ringtoneFile = new File(ringtoneDir,
                nbbRingtoneConfig.ringtone_dir + ringtoneId + ".mp3");

        if (ringtoneFile.exists()) {
            return ringtoneFile;
        }

        InputParameter input = new InputParameter.Builder(
                nbbRingtoneConfig.baseUrl, url, ringtoneFile.getAbsolutePath()
        ).build();

        return DownloadManager.downloadFileByWorkerThread(input, null);
    }

    /**
     * Case-insensitive linear search of CATEGORY_IDS; the matching index picks the name. For
     * example, U matches u at index 1 and gives the marimba string, while an unknown id gets the
     * index 0 (trending) name.
     */
    public String getCategoryName(String categoryId) {
        int index = 0;
        int nameResId = -1;
        for (String cat : CATEGORY_IDS) {
            if (cat.equalsIgnoreCase(categoryId)) {
                nameResId = CATEGORY_NAME_RES_IDS[index];
                break;
            }
            index++;
        }

        // Unknown category falls back to the first one
        if (nameResId == -1) {
            if (CATEGORY_NAME_RES_IDS.length > 0) {
                nameResId = CATEGORY_NAME_RES_IDS[0];
            }
        }
        if (nameResId == -1) {
            return "";
        } else {
            return appContext.getString(nameResId);
        }
    }

    public RingtoneItem getRingtone(String ringtoneId) {
        RingtoneItem ringtone = ringtoneMap.get(ringtoneId);
        if (ringtone != null) {
            return ringtone;
        } else {
            return DEFAULT_RINGTONE_ITEM;
        }
    }

    /**
     * Returns 2 for a locked premium ringtone, 1 for a premium ringtone, 0 otherwise.
     */
    public int getPremiumState(RingtoneItem ringtone) {
        if (isPremiumLocked(ringtone)) {
            return 2;
        } else if (ringtone.isPremium) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Returns the path only, and the file may not exist there; download and fetchRingtoneFile
     * write to this same location.
     */
    public File getRingtoneFile(RingtoneItem ringtone) {
        File ringtoneDir = NbbFileUtils.getAppSpecificTopDir(appContext);
        return new File(ringtoneDir,
                nbbRingtoneConfig.ringtone_dir + ringtone.id + ".mp3");
    }



    /**
     * Rebuilds the ringtones grouped by category whenever the ringtone map changes.
     */
    private void onRingtoneMapChanged(LinkedHashMap<String, RingtoneItem> map) {
        if (map == null) return;
        scheduleCategoryBuild();
    }

    public LiveData<List<RingtoneItem>> getSearchResults() {
        return searchResults;
    }

    /**
     * Unlocks this id in PurchaseStore, so isPremiumLocked returns false for it afterwards.
     */
    public void resetDownloadFlag(RingtoneItem ringtone) {
        PurchaseStore.getInstance(appContext).setLocked(ringtone.id, false);
    }

    /**
     * Uses setValue, so it must be called on the main thread; the constructor's observer then
     * reruns search with this query.
     */
    public void setSearchQuery(String query) {
        searchQuery.setValue(query);
    }

    public LiveData<LinkedHashMap<String, RingtoneItem>> getRingtoneMapLiveData() {
        return ringtoneMapLiveData;
    }

    public LiveData<LinkedHashMap<String, RingtoneItem[]>> getCategoryRingtonesLiveData() {
        return categoryRingtonesLiveData;
    }

    public LiveData<List<RingtoneItem>> getFilteredRingtonesLiveData() {
        return filteredRingtones;
    }
}
