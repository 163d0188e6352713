/*
 * An immutable pair of a display label and a PhoneAccountHandle. Both are set once in the
 * constructor and returned as given, with no null checks.
 */
package com.dalberex.colorphone.contactlog;

import android.telecom.PhoneAccountHandle;

/**
 * One phone account (a SIM, or another calling service) that can place calls, with the label
 * the SIM chooser shows for it.
 */
public class ContactLogEntry {
    private final String label;
    private final PhoneAccountHandle accountHandle;

    public ContactLogEntry(String label, PhoneAccountHandle accountHandle) {
        this.label = label;
        this.accountHandle = accountHandle;
    }

    public String getLabel() {
        return label;
    }

    public PhoneAccountHandle getAccountHandle() {
        return accountHandle;
    }
}
