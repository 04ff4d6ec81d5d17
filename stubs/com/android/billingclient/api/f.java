// Stand-in for the Play Billing client's purchase flow parameters (billing is not rebuilt here):
// only the members that IAPClient calls. It is its own builder.
package com.android.billingclient.api;

public class f {
    l product;

    public static f j() {
        return new f();
    }

    public f a(l product) {
        this.product = product;
        return this;
    }

    public f a() {
        return this;
    }
}
