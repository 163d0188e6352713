/*
 * Stateless static helpers. Two of them write to the contacts provider through the activity's
 * content resolver, and one asks the system block list. The other two format numbers:
 * formatPhoneNumber picks a country code in getCountryIso and hands it to formatNumber. Nothing is
 * cached, so each call sees the provider as it is at that moment.
 */
package com.dalberex.colorphone.contactlog;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.provider.BlockedNumberContract;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import java.util.Locale;

/**
 * Changes to contacts (delete, star) and what the app shows about a number (blocked, formatted).
 */
public class ContactLogActions {

    /**
     * The contact URI already names one row, so no selection is passed. The count of deleted rows
     * is ignored, so an unknown id passes without notice.
     */
    public static void deleteContact(FragmentActivity activity, long contactId) {
        activity.getContentResolver().delete(
                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId), null, null);
    }

    public static void setStarred(FragmentActivity activity, long contactId, boolean starred) {
        ContentValues values = new ContentValues();
        // STARRED is stored as an integer, so the boolean becomes 1 or 0.
        // ContactManager.getContact reads it back as starred only when it equals 1.
        values.put(ContactsContract.Contacts.STARRED, starred ? 1 : 0);
        activity.getContentResolver().update(
                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId), values, null, null);
    }

    /**
     * True when the number is on the phone's block list. Only the default dialer (or SMS app) may
     * read that list, and it exists from Android 7 on: otherwise, and for no number, false.
     */
    public static boolean isBlocked(Context context, String number) {
        // The null and API-level tests come first, so the contract class is never touched on
        // releases that lack it.
        if (number == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return false;
        try {
            return BlockedNumberContract.isBlocked(context, number);
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * The number as it is written in the country of isoCountryCode (e.g. "US"); the number as it
     * is when it can't be formatted (an unknown or empty country), "" for no number.
     */
    public static String formatNumber(Context context, String number, String isoCountryCode) {
        if (number == null) return "";
        // PhoneNumberUtils.formatNumber returns null when it cannot format, so a null result falls
        // back to the raw input.
        String formatted = PhoneNumberUtils.formatNumber(number, isoCountryCode);
        return formatted != null ? formatted : number;
    }

    /**
     * The number formatted for display in the phone's country (the network's, else the SIM's, else
     * the locale's).
     */
    public static String formatPhoneNumber(Context context, String number) {
        return formatNumber(context, number, getCountryIso(context));
    }

    /**
     * Each source is tried only when the one before gave null or an empty string. Upper-casing
     * with Locale.ROOT keeps the device locale from changing the letters; for example, "us"
     * becomes "US". When there is no TelephonyManager, only the locale is used.
     */
    private static String getCountryIso(Context context) {
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = null;
        if (telephonyManager != null) {
            iso = telephonyManager.getNetworkCountryIso();
            if (TextUtils.isEmpty(iso)) iso = telephonyManager.getSimCountryIso();
        }
        if (TextUtils.isEmpty(iso)) iso = Locale.getDefault().getCountry();
        return iso.toUpperCase(Locale.ROOT);
    }
}
