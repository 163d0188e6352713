/*
 * Adds display fields to the stored preference and carries them through a Parcel. The copy
 * constructor duplicates every field. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, after the base class's own fields.
 */
package com.dalberex.colorphone.ui.contactspecificpreference.db;

import android.os.Parcel;

/**
 * A contact's theme choice as the contact lists show it: with the contact's name, the colour of
 * its avatar and whether the user has marked it in the list.
 */
public class MarkedContactSpecificPref extends ContactSpecificPref {
    public String displayName;
    public int avatarColor;
    public boolean marked;

    public MarkedContactSpecificPref(long contactId, String themeId, String customThemeId,
                                     String displayName, int avatarColor) {
        super(contactId, themeId, customThemeId);
        this.displayName = displayName;
        this.avatarColor = avatarColor;
    }

    /**
     * Copies the mark as well; publish overwrites it right after copying.
     */
    public MarkedContactSpecificPref(MarkedContactSpecificPref other) {
        super(other.contactId, other.themeId, other.customThemeId);
        this.displayName = other.displayName;
        this.avatarColor = other.avatarColor;
        this.marked = other.marked;
    }

    /**
     * Reads must match writeToParcel: the base fields, then name, then colour, then the mark,
     * where any non-zero int reads as marked.
     */
    protected MarkedContactSpecificPref(Parcel in) {
        super(in);
        displayName = in.readString();
        avatarColor = in.readInt();
        marked = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(displayName);
        dest.writeInt(avatarColor);
        dest.writeInt(marked ? 1 : 0);
    }

    /**
     * A CREATOR of its own, so unparcelling gives this subclass and not the base type.
     */
    public static final Creator<MarkedContactSpecificPref> CREATOR = new Creator<MarkedContactSpecificPref>() {
        @Override
        public MarkedContactSpecificPref createFromParcel(Parcel in) {
            return new MarkedContactSpecificPref(in);
        }

        @Override
        public MarkedContactSpecificPref[] newArray(int size) {
            return new MarkedContactSpecificPref[size];
        }
    };
}
