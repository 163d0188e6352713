/*
 * Access contract for RecentRingtoneTable; RecentRingtoneDatabase replaces rows by calling
 * deleteAll, then insert.
 */
package com.dalberex.colorphone.nbbringtone.db;

import androidx.lifecycle.LiveData;

import java.util.List;

import model.RecentRingtone;

interface RecentRingtoneDao {
    void insert(List<RecentRingtone> recentRingtones);

    LiveData<List<RecentRingtone>> observeAll();

    void deleteAll();
}
