// Stand-in for Google Mobile Ads' native ad (play-services-ads, not served): the type only; the
// stand-in ads never produce one.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
}
