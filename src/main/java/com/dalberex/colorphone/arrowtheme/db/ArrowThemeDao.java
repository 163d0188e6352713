/*
 * Declares bulk insert, observe-all as LiveData, and delete-all operations over stored ArrowTheme
 * rows.
 */
package com.dalberex.colorphone.arrowtheme.db;

import androidx.lifecycle.LiveData;

import com.dalberex.colorphone.arrowtheme.ArrowTheme;

import java.util.List;

interface ArrowThemeDao {
    void insert(List<ArrowTheme> arrowThemes);

    LiveData<List<ArrowTheme>> observeAll();

    void deleteAll();
}
