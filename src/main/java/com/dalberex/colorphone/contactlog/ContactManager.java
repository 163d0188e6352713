/*
 * A process-wide singleton that builds a Contact from two provider queries. The first reads the
 * contact row for name, photo and star. Only when that row exists does getContact run the second
 * query, over the phone data rows, for the numbers. Only the application context is kept, and
 * every cursor is closed by try-with-resources.
 */
package com.dalberex.colorphone.contactlog;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.nbbcore.contactlog.contacts.Contact;
import com.nbbcore.contactlog.contacts.PhoneAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads contacts from the phone's contacts provider. Nothing is cached, so every read shows the
 * stored state (a star set a moment ago, for instance).
 */
public class ContactManager {
    private static ContactManager instance;

    private final Context context;

    private ContactManager(Context appContext) {
        context = appContext;
    }

    /**
     * Synchronized so that two first calls cannot each build an instance. Only the application
     * context is stored, so the singleton never holds an activity.
     */
    public static synchronized ContactManager getInstance(Context context) {
        if (instance == null) {
            instance = new ContactManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The contact with its phone numbers, or null when there is no contact with this id.
     */
    public Contact getContact(long contactId) {
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        String[] projection = {ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.PHOTO_URI,
                ContactsContract.Contacts.STARRED};
        try (Cursor cursor = context.getContentResolver().query(contactUri, projection, null, null, null)) {
            // A null cursor and an empty one (no such id) both give null.
            if (cursor == null || !cursor.moveToFirst()) return null;
            // Column indexes follow the projection order: 0 is the name, 1 the photo URI, 2 the
            // starred flag. A missing name becomes "", while the photo URI may still be null.
            String name = cursor.getString(0);
            return new Contact(name != null ? name : "", cursor.getString(1), cursor.getInt(2) == 1,
                    getPhoneAccounts(contactId));
        }
    }

    private PhoneAccount[] getPhoneAccounts(long contactId) {
        List<PhoneAccount> accounts = new ArrayList<>();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER};
        // Phone rows are selected by CONTACT_ID with a bound argument. A contact with no numbers
        // yields an empty array, not null.
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                new String[]{String.valueOf(contactId)}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                accounts.add(new PhoneAccount(cursor.getString(0)));
            }
        }
        return accounts.toArray(new PhoneAccount[0]);
    }
}
