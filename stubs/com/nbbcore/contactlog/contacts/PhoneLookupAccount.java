// Stand-in for the maker's core library (com.nbbcore, not served): a contact found for a phone
// number by NbbContactUtils.lookupContactNumbers.
package com.nbbcore.contactlog.contacts;

public class PhoneLookupAccount {
    private final long contactId;

    /** contactId: -1 when there is none. */
    public PhoneLookupAccount(long contactId) {
        this.contactId = contactId;
    }

    public long getContactId() {
        return contactId;
    }
}
