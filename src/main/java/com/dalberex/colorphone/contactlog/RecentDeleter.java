/*
 * Deletes the call-log rows whose _ID equals the given id, which is passed as a bound argument. An
 * unknown id deletes nothing.
 */
package com.dalberex.colorphone.contactlog;

import android.provider.CallLog;

import androidx.fragment.app.FragmentActivity;

/**
 * Removes calls from the phone's call log.
 */
public class RecentDeleter {

    public static void delete(FragmentActivity activity, long recentId) {
        activity.getContentResolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + " = ?",
                new String[]{String.valueOf(recentId)});
    }
}
