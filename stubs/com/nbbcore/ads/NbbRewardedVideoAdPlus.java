// Stand-in for the maker's core library's rewarded video ad (com.nbbcore, not served). The ad
// service is not rebuilt; the app only creates it.
package com.nbbcore.ads;

import android.app.Activity;

public final class NbbRewardedVideoAdPlus {
    private static NbbRewardedVideoAdPlus instance;

    private NbbRewardedVideoAdPlus() {
    }

    public static synchronized NbbRewardedVideoAdPlus getInstance(Activity activity, String rewardedUnitId,
                                                                  String backupInterstitialUnitId) {
        if (instance == null) instance = new NbbRewardedVideoAdPlus();
        return instance;
    }
}
