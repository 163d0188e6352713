// Stand-in for the maker's core library (com.nbbcore, not served): the answer of
// NbbContactUtils.lookupContactNumbers, given on the main thread.
package com.nbbcore.util;

import com.nbbcore.contactlog.contacts.PhoneLookupAccount;

public interface PhoneLookupListener {
    /** contacts: those whose numbers match, possibly none. */
    void onReturnPhoneLookupAccount(PhoneLookupAccount[] contacts);
}
