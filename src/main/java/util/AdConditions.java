/*
 * Decides ads only from the billing singleton's premium subscription flag: without premium, ads
 * are allowed.
 */
package util;

import android.content.Context;

import com.nbbcore.billing.NbbBilling;

public class AdConditions {

    /**
     * Ads are for users without the premium subscription.
     */
    public static boolean isAdAllowed(Context context) {
        return !NbbBilling.getInstance(context).isPremiumSubsPurchased();
    }
}
