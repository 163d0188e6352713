// Stand-in for the maker's core library's banner ad (com.nbbcore, not served). The ad service is
// not rebuilt: the banner is an empty AdView put into the container; it shows nothing.
package com.nbbcore.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

public final class NbbBannerAd {
    private NbbBannerAd() {
    }

    public static AdView newInstance(Activity activity, String adUnitId, FrameLayout container) {
        AdView adView = new AdView(activity);
        container.removeAllViews();
        container.addView(adView);
        return adView;
    }
}
