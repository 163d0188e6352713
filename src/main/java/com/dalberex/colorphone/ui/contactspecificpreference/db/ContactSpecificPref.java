/*
 * Plain value with Parcelable support, so one contact's theme choice can travel in intents and
 * arguments.
 */
package com.dalberex.colorphone.ui.contactspecificpreference.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The theme chosen for one contact. Passed between screens as the Parcelable "arg_csp".
 */
public class ContactSpecificPref implements Parcelable {
    /** ContactsContract contact _ID. */
    public long contactId;
    /** Id of the theme the contact's calls show. */
    public String themeId;
    /** Id of the custom theme last made for this contact in the editor, if any. */
    public String customThemeId;

    public ContactSpecificPref() {
    }

    public ContactSpecificPref(long contactId, String themeId, String customThemeId) {
        this.contactId = contactId;
        this.themeId = themeId;
        this.customThemeId = customThemeId;
    }

    /**
     * Reads the fields in the order writeToParcel writes them. Changing one order without the
     * other would swap the two strings.
     */
    protected ContactSpecificPref(Parcel in) {
        contactId = in.readLong();
        themeId = in.readString();
        customThemeId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(contactId);
        dest.writeString(themeId);
        dest.writeString(customThemeId);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Parcel uses CREATOR to rebuild single instances and typed arrays.
     */
    public static final Creator<ContactSpecificPref> CREATOR = new Creator<ContactSpecificPref>() {
        @Override
        public ContactSpecificPref createFromParcel(Parcel in) {
            return new ContactSpecificPref(in);
        }

        @Override
        public ContactSpecificPref[] newArray(int size) {
            return new ContactSpecificPref[size];
        }
    };
}
