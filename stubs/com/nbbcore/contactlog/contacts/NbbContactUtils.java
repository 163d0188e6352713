// Stand-in for the maker's core library (com.nbbcore, not served): a small replacement of its
// contacts helpers, working on the phone's contacts provider (ContactsContract) and its intents.
package com.nbbcore.contactlog.contacts;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.nbbcore.util.PhoneLookupListener;

import java.util.ArrayList;
import java.util.List;

public final class NbbContactUtils {
    private NbbContactUtils() {
    }

    /** A contact's uri, display name and custom ringtone (null when it has none). */
    public static class ContactUriNameRingtone {
        public final Uri contactUri;
        public final String displayName;
        public final String customRingtone;

        public ContactUriNameRingtone(Uri contactUri, String displayName, String customRingtone) {
            this.contactUri = contactUri;
            this.displayName = displayName;
            this.customRingtone = customRingtone;
        }
    }

    /** The contact with this id, or null when there is none. */
    public static ContactUriNameRingtone getContactUriNameCustomRingtoneFromId(Context context, long contactId) {
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        String[] projection = {ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.CUSTOM_RINGTONE};
        try (Cursor cursor = context.getContentResolver().query(contactUri, projection, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) return null;
            return new ContactUriNameRingtone(contactUri, cursor.getString(0), cursor.getString(1));
        }
    }

    /** Clears the contact's custom ringtone, so the phone's default rings for it. */
    public static void deleteCustomRingtoneByContactId(Context context, long contactId) {
        ContentValues values = new ContentValues();
        values.putNull(ContactsContract.Contacts.CUSTOM_RINGTONE);
        context.getContentResolver().update(
                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId), values, null, null);
    }

    /** Opens the messaging app on a new SMS to number. */
    public static void smsNumber(Context context, String number) {
        start(context, new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", number, null)));
    }

    /** Opens the contacts app's editor on the contact. */
    public static void editContact(Context context, long contactId) {
        Intent intent = new Intent(Intent.ACTION_EDIT,
                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId));
        intent.putExtra("finishActivityOnSaveCompleted", true);
        start(context, intent);
    }

    /** Opens the contacts app on a new contact holding number. */
    public static void addContact(Context context, String number) {
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        start(context, intent);
    }

    /**
     * Looks up the contacts having this number on a worker thread and answers on the main thread
     * (an empty array when none has it).
     */
    public static void lookupContactNumbers(Context context, String number, PhoneLookupListener listener) {
        Context appContext = context.getApplicationContext();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            PhoneLookupAccount[] accounts = lookup(appContext, number);
            mainHandler.post(() -> listener.onReturnPhoneLookupAccount(accounts));
        }).start();
    }

    private static PhoneLookupAccount[] lookup(Context context, String number) {
        List<PhoneLookupAccount> accounts = new ArrayList<>();
        if (!TextUtils.isEmpty(number)) {
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            String[] projection = {ContactsContract.PhoneLookup._ID};
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                while (cursor != null && cursor.moveToNext()) {
                    accounts.add(new PhoneLookupAccount(cursor.getLong(0)));
                }
            }
        }
        return accounts.toArray(new PhoneLookupAccount[0]);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
