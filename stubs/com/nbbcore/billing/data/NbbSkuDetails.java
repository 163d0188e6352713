// Stand-in for the maker's core library's product record (com.nbbcore, not served): a Play
// Billing product with its display price and whether the user owns it.
package com.nbbcore.billing.data;

import com.android.billingclient.api.SkuDetails;

public class NbbSkuDetails {
    public SkuDetails skuDetails;
    public String price;
    public boolean isPurchased;
}
