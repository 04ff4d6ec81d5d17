// Stand-in for the Play Billing client's acknowledge parameters (billing is not rebuilt here):
// only the members that IAPClient calls. It is its own builder.
package com.android.billingclient.api;

public class a_2 {
    String token;

    public static a_2 b() {
        return new a_2();
    }

    public a_2 a(String token) {
        this.token = token;
        return this;
    }

    public a_2 a() {
        return this;
    }
}
