package com.dalberex.colorphone.contactlog;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Actions and display helpers for contacts and recent calls.
 */
public class ContactLogActions {

    /**
     * The number formatted for display in the phone's country (the network's, else the SIM's, else
     * the locale's). A number that cannot be formatted comes back as it is.
     */
    public static String formatPhoneNumber(Context context, String number) {
        String formatted = PhoneNumberUtils.formatNumber(number, getCountryIso(context));
        return formatted != null ? formatted : number;
    }

    private static String getCountryIso(Context context) {
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = null;
        if (telephonyManager != null) {
            iso = telephonyManager.getNetworkCountryIso();
            if (TextUtils.isEmpty(iso)) iso = telephonyManager.getSimCountryIso();
        }
        if (TextUtils.isEmpty(iso)) iso = Locale.getDefault().getCountry();
        return iso.toUpperCase(Locale.ROOT);
    }
}
