// Stand-in for the Play Billing client's call result (billing is not rebuilt here):
// only the members that IAPClient calls.
package com.android.billingclient.api;

public class g {
    private final int responseCode;

    private g(int responseCode) {
        this.responseCode = responseCode;
    }

    /** The response code: 0 is OK, 1 user cancelled, 8 not owned. */
    public int a() {
        return responseCode;
    }

    public static Builder b() {
        return new Builder();
    }

    public static class Builder {
        private int responseCode;

        public Builder a(int responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        public g a() {
            return new g(responseCode);
        }
    }
}
