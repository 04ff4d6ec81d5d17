// Stand-in for the Play Billing client's product details listener (billing is not rebuilt here):
// only the members that IAPClient calls.
package com.android.billingclient.api;

import java.util.List;

public interface n {
    void onSkuDetailsResponse(g billingResult, List<l> skuDetailsList);
}
