// Stand-in for the maker's core library (com.nbbcore, not served): one phone number of a contact.
package com.nbbcore.contactlog.contacts;

public class PhoneAccount {
    private final String number;

    public PhoneAccount(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
