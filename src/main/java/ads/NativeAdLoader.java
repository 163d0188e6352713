/*
 * Hands out one shared NativeAdLoader, created lazily in getInstance under the class lock so two
 * threads calling it at once still get the same object; the Context argument plays no part in
 * building it.
 */
package ads;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Loads native ads for a screen. The ad service is a stand-in that never has an ad to give, so
 * loadAd never calls back and the screen's ad container stays empty.
 */
public class NativeAdLoader {
    private static NativeAdLoader instance;

    /** Called with a loaded ad, possibly after the owner's view is gone. */
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    private NativeAdLoader() {
    }

    public static synchronized NativeAdLoader getInstance(Context context) {
        if (instance == null) {
            instance = new NativeAdLoader();
        }
        return instance;
    }

    public void loadAd(LifecycleOwner owner, OnNativeAdLoadedListener listener) {
    }
}
