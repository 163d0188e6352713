// Stand-in for the maker's core library's native ad helper (com.nbbcore, not served). The ad
// service is not rebuilt: it shows nothing.
package com.nbbcore.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.nativead.NativeAd;

public final class NbbNativeAdUtils {
    private NbbNativeAdUtils() {
    }

    public static void showAd(Activity activity, ViewGroup container, NativeAd nativeAd, boolean large) {
    }
}
