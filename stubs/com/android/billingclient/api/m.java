// Stand-in for the Play Billing client's product query parameters (billing is not rebuilt here):
// only the members that IAPClient calls.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class m {
    final List<String> productIds;

    private m(List<String> productIds) {
        this.productIds = productIds;
    }

    public static a_2 d() {
        return new a_2();
    }

    public static class a_2 {
        private List<String> productIds = new ArrayList<>();

        public a_2 a(List<String> productIds) {
            this.productIds = new ArrayList<>(productIds);
            return this;
        }

        /** The product type, such as "inapp"; the stand-in keeps one kind of product. */
        public a_2 a(String type) {
            return this;
        }

        public m a() {
            return new m(productIds);
        }
    }
}
