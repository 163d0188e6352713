/*
 * Supplies the process-wide contact list for the per-contact theme screens. loadAndPublish runs on
 * one background thread: it reads the stored choices and the phone's contacts that have a phone
 * number, then builds mergedCsps. publish filters that map by the search query, stamps each copy
 * with its mark and posts the result to the LiveData. The map, the marks and the query are shared
 * between the executor and the callers, so each is read or swapped under lock. Writes go through
 * the same executor, so a load queued after a write sees that write.
 */
package com.dalberex.colorphone.ui.contactspecificpreference.db;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import prefs.ThemePreferences;

/**
 * The phone's contacts merged with the theme chosen for each of them. The choices are stored in
 * Room; the search query, the marks and the pre-clicked snapshot live in memory only.
 * The merged list is keyed by contact id in the contacts' name order, filtered by the search
 * query, and is published again after every load, query, mark or save.
 */
public class CspDataSource {
    /**
     * A contact always gets the same entry, chosen by its id modulo the array length.
     */
    private static final int[] AVATAR_COLORS = {
            0xFFE57373, 0xFF64B5F6, 0xFF81C784, 0xFFFFB74D, 0xFFBA68C8, 0xFF4DB6AC, 0xFFF06292, 0xFF7986CB
    };

    /**
     * Created once by getInstance with the application context, so it lives as long as the process
     * and not as long as one screen.
     */
    private static CspDataSource instance;

    private final Context appContext;
    private final CspDatabase database;
    /** One thread, so loads and writes run in the order they were asked for. */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private final Object lock = new Object();
    /**
     * Replaced as a whole by loadAndPublish and never edited in place, so publish can iterate it
     * under lock while the next map is built outside the lock.
     */
    private LinkedHashMap<Long, MarkedContactSpecificPref> mergedCsps = new LinkedHashMap<>();
    /**
     * Holds contact ids rather than entries, so marks survive a reload and apply to whatever map
     * the next load builds.
     */
    private final Set<Long> markedIds = new HashSet<>();
    /**
     * Never null: setSearchQuery turns null into the empty string, and publish treats an empty
     * query as no filter.
     */
    private String searchQuery = "";
    private MarkedContactSpecificPref preClickedCsp;

    /** Loads the contacts whenever the list gets its first active observer. */
    private final MutableLiveData<LinkedHashMap<Long, MarkedContactSpecificPref>> markedMergedCspList =
            new MutableLiveData<LinkedHashMap<Long, MarkedContactSpecificPref>>() {
                @Override
                protected void onActive() {
                    reload();
                }
            };

    /**
     * Reloads on every resume of the screen, so contacts added or changed meanwhile show up.
     */
    public LifecycleObserver lifecycleObserver = new DefaultLifecycleObserver() {
        @Override
        public void onResume(LifecycleOwner owner) {
            reload();
        }
    };

    private CspDataSource(Context appContext) {
        this.appContext = appContext;
        this.database = CspDatabase.getInstance(appContext);
    }

    /**
     * Synchronized so that two first callers on different threads cannot build two instances, each
     * with its own executor.
     */
    public static synchronized CspDataSource getInstance(Context context) {
        if (instance == null) {
            instance = new CspDataSource(context.getApplicationContext());
        }
        return instance;
    }

    public LiveData<LinkedHashMap<Long, MarkedContactSpecificPref>> getMarkedMergedCspList() {
        return markedMergedCspList;
    }

    public void setSearchQuery(String query) {
        synchronized (lock) {
            searchQuery = query == null ? "" : query;
        }
        publish();
    }

    public void toggleMarked(long contactId) {
        synchronized (lock) {
            // Set.remove returns false when the id was not marked, so one call flips the mark
            // either way: toggling id 7 twice leaves it unmarked.
            if (!markedIds.remove(contactId)) markedIds.add(contactId);
        }
        publish();
    }

    public void resetMarks() {
        synchronized (lock) {
            markedIds.clear();
        }
        publish();
    }

    public MarkedContactSpecificPref getPreClickedCsp() {
        return preClickedCsp;
    }

    public void setPreClickedCsp(MarkedContactSpecificPref csp) {
        preClickedCsp = csp;
    }

    /**
     * Drops every contact's own theme, so all contacts show the globally selected theme.
     */
    public void reset() {
        // The reload follows the delete on the same thread, so the next list published shows every
        // contact on the global theme.
        executor.execute(() -> {
            database.getCspDao().deleteAll();
            loadAndPublish();
        });
    }

    /**
     * Stores the themes of the given contacts. The LiveData gets true once they are written.
     */
    public LiveData<Boolean> save(List<ContactSpecificPref> prefs) {
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        executor.execute(() -> {
            database.getCspDao().upsert(prefs);
            // Posted before the reload, so an observer can see true while the list still shows the
            // old themes; the fresh list follows once loadAndPublish finishes.
            result.postValue(true);
            loadAndPublish();
        });
        return result;
    }

    /**
     * The id of the theme the contact's calls show when it has one of its own, else null; posted
     * once read.
     */
    public LiveData<String> findThemeId(long contactId) {
        MutableLiveData<String> result = new MutableLiveData<>();
        executor.execute(() -> {
            String themeId = null;
            // contact_id is the table's primary key, so at most one row matches. A contact without
            // a row, or with a null theme, posts null.
            for (ContactSpecificPref pref : database.getCspDao().getAll()) {
                if (pref.contactId == contactId) themeId = pref.themeId;
            }
            result.postValue(themeId);
        });
        return result;
    }

    private void reload() {
        executor.execute(this::loadAndPublish);
    }

    /**
     * Runs on the executor. Contacts without a stored choice show the globally selected theme.
     */
    private void loadAndPublish() {
        HashMap<Long, ContactSpecificPref> stored = new HashMap<>();
        for (ContactSpecificPref pref : database.getCspDao().getAll()) {
            stored.put(pref.contactId, pref);
        }
        String globalThemeId = ThemePreferences.getInstance(appContext).getSelectedThemeId();

        LinkedHashMap<Long, MarkedContactSpecificPref> merged = new LinkedHashMap<>();
        // Without READ_CONTACTS the merged map stays empty and an empty list is published; the
        // stored choices are kept but none of them show.
        if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            Cursor cursor = appContext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                    new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME_PRIMARY},
                    ContactsContract.Contacts.HAS_PHONE_NUMBER + " = ?", new String[]{"1"},
                    ContactsContract.Contacts.DISPLAY_NAME_PRIMARY + " COLLATE NOCASE ASC");
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        long contactId = cursor.getLong(0);
                        String name = cursor.isNull(1) ? "" : cursor.getString(1);
                        ContactSpecificPref pref = stored.get(contactId);
                        // A stored theme wins. A stored row with a null theme falls back to the
                        // global one but keeps its custom theme id.
                        String themeId = pref != null && pref.themeId != null ? pref.themeId : globalThemeId;
                        String customThemeId = pref != null ? pref.customThemeId : null;
                        // Math.abs keeps negative ids off negative indexes; for example, id 19
                        // with eight colours gives 19 % 8 = 3, the fourth colour.
                        int color = AVATAR_COLORS[(int) (Math.abs(contactId) % AVATAR_COLORS.length)];
                        merged.put(contactId, new MarkedContactSpecificPref(contactId, themeId, customThemeId, name, color));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        // Only the swap is locked. The database and contacts queries above run outside the lock,
        // so toggles and searches from other threads are not held up by them.
        synchronized (lock) {
            mergedCsps = merged;
        }
        publish();
    }

    /**
     * Posts copies of the contacts matching the query, with their marks, so what observers hold
     * never changes under them.
     */
    private void publish() {
        LinkedHashMap<Long, MarkedContactSpecificPref> result = new LinkedHashMap<>();
        synchronized (lock) {
            // Both sides are lower-cased with Locale.ROOT and the query is trimmed, so " FIC "
            // matches the name "Office" as a case-insensitive substring.
            String query = searchQuery.trim().toLowerCase(Locale.ROOT);
            for (MarkedContactSpecificPref csp : mergedCsps.values()) {
                if (!query.isEmpty() && !csp.displayName.toLowerCase(Locale.ROOT).contains(query)) continue;
                MarkedContactSpecificPref copy = new MarkedContactSpecificPref(csp);
                copy.marked = markedIds.contains(csp.contactId);
                result.put(csp.contactId, copy);
            }
        }
        // postValue works from the executor and from callers' threads alike; if several lists are
        // posted before the main thread runs, only the last one is delivered.
        markedMergedCspList.postValue(result);
    }
}
