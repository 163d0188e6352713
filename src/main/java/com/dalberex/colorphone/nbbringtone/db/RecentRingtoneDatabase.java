/*
 * Room singleton for the recently used ringtones. Reads go through LiveData from the DAO. saveAll
 * swaps the whole list on one background thread. Room builds the concrete class
 * RecentRingtoneDatabase_Impl from this type.
 */
package com.dalberex.colorphone.nbbringtone.db;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import model.RecentRingtone;

/**
 * Room database of the recently used ringtones, table RecentRingtoneTable, oldest first.
 */
public abstract class RecentRingtoneDatabase extends RoomDatabase {
    private static volatile RecentRingtoneDatabase instance;
    /**
     * Read only on the first getInstance, so changing it later has no effect on the open instance.
     */
    public static String databaseName = "recent_ringtones.db";
    /** One thread, so saves run one at a time in the order they were asked for. */
    private static final Executor diskExecutor = Executors.newSingleThreadExecutor();

    public static RecentRingtoneDatabase getInstance(Context context) {
        // Double-checked locking: volatile lets the fast path skip the lock once the instance is
        // built.
        if (instance == null) {
            synchronized (RecentRingtoneDatabase.class) {
                if (instance == null) {
                    // The application context keeps the singleton from holding an Activity. On a
                    // schema version change, destructive fallback drops the table and its saved
                    // rows.
                    instance = Room.databaseBuilder(context.getApplicationContext(), RecentRingtoneDatabase.class, databaseName)
                            .fallbackToDestructiveMigration().build();
                }
            }
        }
        return instance;
    }

    abstract RecentRingtoneDao getRecentRingtoneDao();

    /** The recent ringtones in the order they were saved, published again after each save. */
    public LiveData<List<RecentRingtone>> getAll() {
        return getRecentRingtoneDao().observeAll();
    }

    /**
     * Replaces all rows with recentRingtones, in their order, on a background thread (callers are
     * often on the main thread, where Room refuses writes).
     */
    public void saveAll(List<RecentRingtone> recentRingtones) {
        // The delete and insert share one transaction, so observers see the old list or the new
        // one, never an empty table in between.
        diskExecutor.execute(() -> runInTransaction(() -> {
            getRecentRingtoneDao().deleteAll();
            getRecentRingtoneDao().insert(recentRingtones);
        }));
    }
}
