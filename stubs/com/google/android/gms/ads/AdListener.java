// Stand-in for Google Mobile Ads' ad listener (play-services-ads, not served): the type only;
// the stand-in ads never call it.
package com.google.android.gms.ads;

public abstract class AdListener {
}
