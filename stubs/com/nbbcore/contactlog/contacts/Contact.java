// Stand-in for the maker's core library (com.nbbcore, not served): a contact as the app shows it
// (name, photo, starred, phone numbers).
package com.nbbcore.contactlog.contacts;

public class Contact {
    private final String name;
    private final String photoUri;
    private final boolean isStarred;
    private final PhoneAccount[] phoneAccounts;

    /** photoUri may be null (no photo). */
    public Contact(String name, String photoUri, boolean isStarred, PhoneAccount[] phoneAccounts) {
        this.name = name;
        this.photoUri = photoUri;
        this.isStarred = isStarred;
        this.phoneAccounts = phoneAccounts;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public boolean getIsStarred() {
        return isStarred;
    }

    public PhoneAccount[] getPhoneAccounts() {
        return phoneAccounts;
    }
}
