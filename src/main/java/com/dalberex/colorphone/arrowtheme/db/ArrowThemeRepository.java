/*
 * Keeps one shared LiveData of all stored themes and replaces the stored set on a background
 * thread. saveThemes queues work on a single-thread executor. That work deletes every row and
 * inserts the new list inside one Room transaction.
 */
package com.dalberex.colorphone.arrowtheme.db;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.dalberex.colorphone.arrowtheme.ArrowTheme;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ArrowThemeRepository {
    private static ArrowThemeRepository instance;
    /**
     * One thread, so queued saves run one at a time in submission order.
     */
    public static final Executor diskExecutor = Executors.newSingleThreadExecutor();
    private final Context appContext;
    private final ArrowThemeDatabase database;
    private final LiveData<List<ArrowTheme>> themes;

    private ArrowThemeRepository(Context context) {
        this.appContext = context.getApplicationContext();
        this.database = ArrowThemeDatabase.getInstance(context);
        // Created once, so every getThemes caller observes the same LiveData.
        themes = this.database.getArrowThemeDao().observeAll();
    }

    public static ArrowThemeRepository getInstance(Context context) {
        if(instance == null){
            instance = new ArrowThemeRepository(context);
        }

        return instance;
    }

    public LiveData<List<ArrowTheme>> getThemes(){
        return themes;
    }

    public void saveThemes(List<ArrowTheme> arrowThemes) {
        // Background thread.
        diskExecutor.execute(() -> saveThemesInTransaction(arrowThemes));
    }

    private void saveThemesInTransaction(List<ArrowTheme> arrowThemes) {
        // The delete and the insert commit together: if insert throws, the old themes are kept.
        database.runInTransaction(() -> replaceAllThemes(arrowThemes));
    }

    private void replaceAllThemes(List<ArrowTheme> arrowThemes){
        database.getArrowThemeDao().deleteAll();
        database.getArrowThemeDao().insert(arrowThemes);
    }
}
