// Stand-in for the Play Billing client's purchase (billing is not rebuilt here):
// only the members that IAPClient calls.
package com.android.billingclient.api;

public class j {
    final String productId;
    final String token;
    boolean acknowledged;

    j(String productId, String token) {
        this.productId = productId;
        this.token = token;
    }

    public String a() {
        return productId;
    }

    public String b() {
        return token;
    }

    /** The purchase state: 1 is purchased. */
    public int c() {
        // Fixed: never pending, unlike real purchases.
        return 1;
    }

    public boolean d() {
        return acknowledged;
    }
}
