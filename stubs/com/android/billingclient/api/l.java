// Stand-in for the Play Billing client's product details (billing is not rebuilt here):
// only the members that IAPClient and IAPProduct call.
package com.android.billingclient.api;

public class l {
    private final String productId;

    l(String productId) {
        this.productId = productId;
    }

    public String a() {
        return productId;
    }
}
