/*
 * Access contract for RingtoneTable, implemented by RingtoneDaoImpl.
 */
package com.dalberex.colorphone.nbbringtone.db;

import androidx.lifecycle.LiveData;

import com.dalberex.colorphone.nbbringtone.NbbRingtone;

import java.util.List;

interface RingtoneDao {
    void insert(List<NbbRingtone> ringtones);

    LiveData<List<NbbRingtone>> observeAll();

    void deleteAll();
}
