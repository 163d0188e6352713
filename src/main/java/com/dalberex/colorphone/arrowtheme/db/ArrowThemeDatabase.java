/*
 * Declares the Room database that holds ArrowThemeTable and hands out one lazily built instance
 * per process, which exposes the DAO.
 */
package com.dalberex.colorphone.arrowtheme.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class ArrowThemeDatabase extends RoomDatabase {
    private static volatile ArrowThemeDatabase instance;
    public static String databaseName = "themes2.db";

    /**
     * Double-checked locking on the volatile field builds the database once, even with concurrent
     * callers; only the application context is kept.
     */
    public static ArrowThemeDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (ArrowThemeDatabase.class) {
                if (instance == null) {
                    instance = buildDatabase(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private static ArrowThemeDatabase buildDatabase(Context appContext) {
        // A schema version with no migration drops and recreates the tables, so stored themes are
        // lost instead of the open failing.
        return Room.databaseBuilder(appContext, ArrowThemeDatabase.class, databaseName)
                .fallbackToDestructiveMigration().build();
    }

    public abstract ArrowThemeDao getArrowThemeDao();
}
