// Stand-in for the Play Billing client (billing is not rebuilt here): only the members that
// IAPClient calls. It answers at once, on the caller's thread, except the product query, which is
// answered later on the main thread as the store does. A purchase flow answers unpaid
// unless a test's own call sets paid; paid purchases are kept as owned by this client.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class c {
    static final int OK = 0;
    static final int USER_CANCELED = 1;
    static final int ITEM_NOT_OWNED = 8;

    /** Off by default: only a test's own call may make the purchase flow paid. */
    public static boolean paid = false;

    private final k purchasesListener;
    private final List<j> owned = new ArrayList<>();

    private c(k purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static Builder a(Context context) {
        return new Builder();
    }

    public static class Builder {
        private k purchasesListener;

        /** Enables pending purchases; the stand-in has none. */
        public Builder a() {
            return this;
        }

        public Builder a(k purchasesListener) {
            this.purchasesListener = purchasesListener;
            return this;
        }

        public c b() {
            return new c(purchasesListener);
        }
    }

    public static class PurchasesResult {
        private final List<j> purchases;

        PurchasesResult(List<j> purchases) {
            this.purchases = purchases;
        }

        public List<j> a() {
            return purchases;
        }
    }

    private static g result(int responseCode) {
        return g.b().a(responseCode).a();
    }

    private j findOwned(String token) {
        for (j purchase : owned) {
            if (purchase.token.equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    /** Connects; setup finishes with OK. */
    public void a(e listener) {
        listener.onBillingSetupFinished(result(OK));
    }

    /** Product query: one details entry for each id asked for, posted to the main thread. */
    public void a(m params, n listener) {
        List<l> details = new ArrayList<>();
        for (String productId : params.productIds) {
            details.add(new l(productId));
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onSkuDetailsResponse(result(OK), details));
    }

    /** Purchase flow: the purchases listener gets the outcome, which is also returned. */
    public g a(Activity activity, f params) {
        if (!paid) {
            g cancelled = result(USER_CANCELED);
            purchasesListener.onPurchasesUpdated(cancelled, null);
            return cancelled;
        }
        j purchase = new j(params.product.a(), UUID.randomUUID().toString());
        owned.add(purchase);
        g ok = result(OK);
        purchasesListener.onPurchasesUpdated(ok, Collections.singletonList(purchase));
        return ok;
    }

    /** Consume: the owned purchase with the token is dropped. */
    public void a(h params, i listener) {
        j purchase = findOwned(params.token);
        if (purchase != null) {
            owned.remove(purchase);
        }
        listener.onConsumeResponse(result(purchase == null ? ITEM_NOT_OWNED : OK), params.token);
    }

    /** Acknowledge: the owned purchase with the token is marked acknowledged. */
    public void a(a_2 params, b listener) {
        j purchase = findOwned(params.token);
        if (purchase != null) {
            purchase.acknowledged = true;
        }
        listener.onAcknowledgePurchaseResponse(result(purchase == null ? ITEM_NOT_OWNED : OK));
    }

    /** The owned purchases of the given type. */
    public PurchasesResult a(String type) {
        // The type is ignored here: every owned purchase comes back, unlike the real client, which
        // lists only that type.
        return new PurchasesResult(new ArrayList<>(owned));
    }
}
