// Stand-in for the maker's core library's billing (com.nbbcore, not served). The billing service is
// not rebuilt: it answers unpaid (no premium, no products) and a purchase flow completes nothing.
// Only a test's own call to setPremiumForTest makes it answer paid.
package com.nbbcore.billing;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.Purchase;
import com.nbbcore.billing.data.NbbSkuDetails;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

public final class NbbBilling {
    private static NbbBilling instance;

    /** Screens add it to their lifecycle; the stand-in has no billing connection to open or close. */
    public final LifecycleObserver billingFragmentViewLifecycleObserver = new DefaultLifecycleObserver() {
    };

    private final MutableLiveData<LinkedHashMap<String, NbbSkuDetails>> skuDetailsCollection =
            new MutableLiveData<>(new LinkedHashMap<>());
    private final MutableLiveData<List<Purchase>> newPurchaseEvent = new MutableLiveData<>();
    private volatile boolean premiumForTest;

    private NbbBilling() {
    }

    public static synchronized NbbBilling getInstance(Context context) {
        if (instance == null) instance = new NbbBilling();
        return instance;
    }

    public boolean isPremiumSubsPurchased() {
        return premiumForTest;
    }

    /** The products by id; always empty here. */
    public LiveData<LinkedHashMap<String, NbbSkuDetails>> getNbbSkuDetailsCollection() {
        return skuDetailsCollection;
    }

    /** Purchases made in this session; never posted here. */
    public LiveData<List<Purchase>> getNewPurchaseEvent() {
        return newPurchaseEvent;
    }

    /** The first product, or null when there is none. */
    public static NbbSkuDetails getRecommendedSkuDetailsFromSkuDetailsCollection(Collection<NbbSkuDetails> collection) {
        if (collection == null || collection.isEmpty()) return null;
        return collection.iterator().next();
    }

    /** The purchase flow: the billing service is not here, so it completes nothing. */
    public void initiatePurchaseFlow(Activity activity, NbbSkuDetails skuDetails) {
    }

    @VisibleForTesting
    public void setPremiumForTest(boolean premium) {
        premiumForTest = premium;
    }
}
