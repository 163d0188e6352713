package com.dalberex.colorphone.arrowtheme.db;

import android.content.Context;

import c1.i0_2;
import c1.j0_2;

public abstract class ArrowThemeDatabase extends j0_2 {
    private static volatile ArrowThemeDatabase instance;
    public static String databaseName = "themes2.db";

    /**
     * The database is built from the application context so that no activity is kept alive by the
     * shared instance.
     */
    public static ArrowThemeDatabase getInstance(Context context) {
        if (instance == null && instance == null) {
            instance = buildDatabase(context.getApplicationContext());
        }
        return instance;
    }

    private static ArrowThemeDatabase buildDatabase(Context appContext) {
        return i0_2.a(appContext, ArrowThemeDatabase.class, databaseName)
                .e().d();
    }

    public abstract ArrowThemeDao getArrowThemeDao();
}
