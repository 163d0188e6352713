/*
 * Keeps one Room database for the process, built lazily with double-checked locking on the
 * volatile field; getCspDao hands out its DAO.
 */
package com.dalberex.colorphone.ui.contactspecificpreference.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * Room database of the per-contact theme choices, table ContactSpecificPrefTable.
 */
public abstract class CspDatabase extends RoomDatabase {
    private static volatile CspDatabase instance;
    public static String databaseName = "csp.db";

    public static CspDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (CspDatabase.class) {
                if (instance == null) {
                    // With fallbackToDestructiveMigration, a schema version change that Room
                    // cannot migrate drops the table, and with it every stored choice.
                    instance = Room.databaseBuilder(context.getApplicationContext(), CspDatabase.class, databaseName)
                            .fallbackToDestructiveMigration().build();
                }
            }
        }
        return instance;
    }

    public abstract CspDao getCspDao();
}
