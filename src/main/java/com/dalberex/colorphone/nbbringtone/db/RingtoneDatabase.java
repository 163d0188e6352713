/*
 * Keeps one app-wide Room database for the ringtone catalogue and offers two operations over its
 * DAO. getAll gives a LiveData that Room refreshes when the table changes, and saveAll replaces
 * every row on a single background thread. getInstance must be called first. It builds the
 * database once with destructive fallback, so a schema change drops the stored catalogue instead
 * of migrating it.
 */
package com.dalberex.colorphone.nbbringtone.db;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.dalberex.colorphone.nbbringtone.NbbRingtone;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Room database of the ringtone catalogue, table RingtoneTable, in index order.
 */
public abstract class RingtoneDatabase extends RoomDatabase {
    /**
     * volatile, so the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile RingtoneDatabase instance;
    /**
     * Read only when the first instance is built; changing it later has no effect on the open
     * database.
     */
    public static String databaseName = "ringtones.db";
    /** One thread, so saves run one at a time in the order they were asked for. */
    private static final Executor diskExecutor = Executors.newSingleThreadExecutor();

    public static RingtoneDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (RingtoneDatabase.class) {
                if (instance == null) {
                    // The application context is used so the static instance holds no activity.
                    // Room.databaseBuilder instantiates RingtoneDatabase_Impl for this abstract
                    // class.
                    instance = Room.databaseBuilder(context.getApplicationContext(), RingtoneDatabase.class, databaseName)
                            .fallbackToDestructiveMigration().build();
                }
            }
        }
        return instance;
    }

    abstract RingtoneDao getRingtoneDao();

    /** Every stored ringtone, in index order, published again after each save. */
    public LiveData<List<NbbRingtone>> getAll() {
        return getRingtoneDao().observeAll();
    }

    /**
     * Replaces the whole catalogue with ringtones, on a background thread. Delete and insert share
     * one transaction, so a failed insert keeps the old rows.
     */
    public void saveAll(List<NbbRingtone> ringtones) {
        // Both DAO calls run inside runInTransaction on diskExecutor, so the caller's thread never
        // touches the disk. Room's invalidation tracker sees the change once the transaction ends,
        // and getAll publishes again then.
        diskExecutor.execute(() -> runInTransaction(() -> {
            getRingtoneDao().deleteAll();
            getRingtoneDao().insert(ringtones);
        }));
    }
}
