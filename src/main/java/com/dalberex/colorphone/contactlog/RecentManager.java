/*
 * A singleton over the application context that runs every call-log read through one private query
 * method. getRecent and getRecentsOfNumber differ only in their single-argument selection. Each
 * row becomes a RecentEntry read in PROJECTION's column order, and the provider sorts the rows by
 * DATE descending. getTypeIcon is a static lookup that needs no instance.
 */
package com.dalberex.colorphone.contactlog;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import androidx.annotation.DrawableRes;

import com.dalberex.colorphone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's call log.
 */
public class RecentManager {
    /**
     * query reads these columns by index, so this order is fixed: 0 number, 1 cached name, 2 date,
     * 3 duration, 4 type.
     */
    private static final String[] PROJECTION = {CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME,
            CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.TYPE};

    private static RecentManager instance;

    private final Context context;

    private RecentManager(Context appContext) {
        context = appContext;
    }

    public static synchronized RecentManager getInstance(Context context) {
        if (instance == null) {
            instance = new RecentManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The call with this id, or null when the call log has none.
     */
    public RecentEntry getRecent(long recentId) {
        List<RecentEntry> recents = query(CallLog.Calls._ID + " = ?", String.valueOf(recentId));
        // An id matches at most one row, so the first element is the call, and an empty list gives
        // null.
        return recents.isEmpty() ? null : recents.get(0);
    }

    /**
     * The calls with this number, newest first.
     */
    public List<RecentEntry> getRecentsOfNumber(String number) {
        // The match is exact text equality, so the same number written another way, with spaces or
        // a country prefix, is not found.
        return query(CallLog.Calls.NUMBER + " = ?", number);
    }

    private List<RecentEntry> query(String selection, String arg) {
        List<RecentEntry> recents = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, PROJECTION,
                selection, new String[]{arg}, CallLog.Calls.DATE + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // A null cached name becomes "", as RecentEntry's constructor documents.
                String name = cursor.getString(1);
                recents.add(new RecentEntry(cursor.getString(0), name != null ? name : "",
                        cursor.getLong(2), cursor.getLong(3), cursor.getInt(4)));
            }
        }
        return recents;
    }

    /**
     * The icon of a call type: outgoing, missed (or declined), blocked; any other call came in.
     */
    @DrawableRes
    public static int getTypeIcon(int type) {
        // REJECTED_TYPE shares the missed icon. Every unlisted type, incoming or any other, falls
        // to the default icon.
        switch (type) {
            case CallLog.Calls.OUTGOING_TYPE:
                return R.drawable.call_type_outgoing;
            case CallLog.Calls.MISSED_TYPE:
            case CallLog.Calls.REJECTED_TYPE:
                return R.drawable.call_type_missed;
            case CallLog.Calls.BLOCKED_TYPE:
                return R.drawable.call_type_blocked;
            default:
                return R.drawable.call_type_incoming;
        }
    }
}
