// Stand-in for the Play Billing client's consume parameters (billing is not rebuilt here):
// only the members that IAPClient calls. It is its own builder.
package com.android.billingclient.api;

public class h {
    String token;

    public static h b() {
        return new h();
    }

    public h a(String token) {
        this.token = token;
        return this;
    }

    public h a() {
        return this;
    }
}
