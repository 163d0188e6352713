// Stand-in for the maker's core library's interstitial ad (com.nbbcore, not served). The ad service
// is not rebuilt: showAd shows nothing and answers false ("not shown"), so the flow goes on.
package com.nbbcore.ads;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;

public final class NbbInterstitialAd {
    private static final HashMap<String, NbbInterstitialAd> instances = new HashMap<>();

    /** Screens add it to their lifecycle; the stand-in has nothing to load or release. */
    public final LifecycleObserver lifecycleObserver = new DefaultLifecycleObserver() {
    };

    private NbbInterstitialAd() {
    }

    /** One instance per ad unit; interval is the minimum pause between two ads. */
    public static synchronized NbbInterstitialAd getInstance(Context context, String unitId, int interval) {
        NbbInterstitialAd ad = instances.get(unitId);
        if (ad == null) {
            ad = new NbbInterstitialAd();
            instances.put(unitId, ad);
        }
        return ad;
    }

    /** true once an ad was shown and closed, false when none was shown. */
    public LiveData<Boolean> showAd(Activity activity, boolean canPreLoad) {
        return new MutableLiveData<>(false);
    }
}
