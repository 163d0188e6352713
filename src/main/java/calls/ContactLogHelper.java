/*
 * Static helpers over TelecomManager: getEntries turns each call-capable phone account into a
 * ContactLogEntry with its label, hasMultipleEntries counts them, and call places a call with a
 * chosen entry's account handle in the extras. Nothing is cached, so each use asks Telecom again.
 */
package calls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;

import com.dalberex.colorphone.contactlog.ContactLogEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone accounts (SIMs) calls can go out through, and placing a call through a chosen one.
 * Reading the accounts needs READ_PHONE_STATE and calling needs CALL_PHONE.
 */
public class ContactLogHelper {

    /**
     * One entry per call-capable phone account, in the order Telecom lists them.
     */
    @SuppressLint("MissingPermission")
    public static List<ContactLogEntry> getEntries(Context context) {
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        List<ContactLogEntry> entries = new ArrayList<>();
        // Without READ_PHONE_STATE this throws SecurityException; the annotation above only
        // silences lint.
        for (PhoneAccountHandle handle : telecomManager.getCallCapablePhoneAccounts()) {
            PhoneAccount account = telecomManager.getPhoneAccount(handle);
            CharSequence label = account != null ? account.getLabel() : null;
            // A missing account or a missing label becomes an empty label rather than null.
            entries.add(new ContactLogEntry(label != null ? label.toString() : "", handle));
        }
        return entries;
    }

    /**
     * True with more than one account, when the user has to pick the one to call through.
     */
    public static boolean hasMultipleEntries(Context context) {
        // Builds the whole list just to count it; no accounts gives 0, so false.
        return getEntries(context).size() > 1;
    }

    /**
     * Calls number through the entry's phone account.
     */
    @SuppressLint("MissingPermission")
    public static void call(Context context, ContactLogEntry entry, String number) {
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        Bundle extras = new Bundle();
        extras.putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, entry.getAccountHandle());
        // fromParts builds a tel: URI from the number, e.g. 5551234 becomes tel:5551234, and the
        // handle extra selects the account for this call.
        telecomManager.placeCall(Uri.fromParts(PhoneAccount.SCHEME_TEL, number, null), extras);
    }
}
