/*
 * Drives purchases for IAPBridge. init creates billingClient with this object registered and
 * starts it; onBillingSetupFinished then reports init complete. queryProducts refills the products
 * cache from JSON and requests details, which onSkuDetailsResponse attaches to matching products
 * before reporting the list. purchase needs a product with cached details. Results reach
 * onPurchasesUpdated, which passes each purchase to handlePurchase to consume or acknowledge it
 * and then report it. restore replays owned purchases through that same path, with the restoring
 * flag set.
 */
package org.cocos2dx.javascript.natives.IAP;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.a_2;
import com.android.billingclient.api.b;
import com.android.billingclient.api.c;
import com.android.billingclient.api.e;
import com.android.billingclient.api.f;
import com.android.billingclient.api.g;
import com.android.billingclient.api.h;
import com.android.billingclient.api.i;
import com.android.billingclient.api.j;
import com.android.billingclient.api.k;
import com.android.billingclient.api.l;
import com.android.billingclient.api.m;
import com.android.billingclient.api.n;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IAPClient implements b, e, i, k, n {
    private c billingClient;
    /**
     * Set to an empty list by init, so the methods here that read it must run after init. Entries
     * keep the order of the last JSON array.
     */
    private List<IAPProduct> products;
    /**
     * True only while restore runs, which makes handlePurchase report restored instead of success.
     */
    private boolean restoring = false;

    /**
     * Linear scan that returns the first matching id, or logs and returns null.
     */
    private IAPProduct getProduct(String productId) {
        for (IAPProduct product : products) {
            if (product.id.equals(productId)) {
                return product;
            }
        }
        Log.e("IAP", "Product not found " + productId);
        return null;
    }

    /**
     * errorCode is the result code, or -1 for local failures from purchase. productId is empty
     * when the error comes from onPurchasesUpdated.
     */
    private void handleError(String productId, int errorCode) {
        Log.e("IAP", "IAP failure with code " + errorCode);
        IAPBridge.nativeOnPurchaseFailure(productId, "" + errorCode);
    }

    private void handlePurchase(j purchase) {
        // 1 = purchased
        if (purchase.c() == 1) {
            IAPProduct product = getProduct(purchase.a());
            // Purchases for ids not in the cache are only logged and never reported to script.
            if (product == null) {
                return;
            }

            // Consumable products are always consumed. Others are acknowledged only when
            // purchase.d() returns false. Both requests pass this as listener, and those responses
            // only log.
            if (product.consumable) {
                h consumeParams =
                        h.b()
                                .a(purchase.b())
                                .a();
                billingClient.a(consumeParams, this);
            } else if (!purchase.d()) {
                a_2 acknowledgePurchaseParams =
                        a_2.b()
                                .a(purchase.b())
                                .a();
                billingClient.a(acknowledgePurchaseParams, this);
            }
            // Reported right after the consume or acknowledge request is issued, without waiting
            // for its response.
            if (restoring) {
                IAPBridge.nativeOnRestored(purchase.a());

            } else {
                IAPBridge.nativeOnPurchaseSuccess(purchase.a());
            }
        }
    }

    public void init() {
        Context context = Cocos2dxActivity.getContext();
        products = new ArrayList<>();
        billingClient = c.a(context)
                .a()
                .a(this)
                .b();
        billingClient.a(this);
    }

    @Override
    public void onAcknowledgePurchaseResponse(g billingResult) {
        Log.i("IAP", "onAcknowledgePurchaseResponse " + (billingResult.a() == 0));
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.e("IAP", "IAP setup disconnected");
    }

    @Override
    public void onBillingSetupFinished(g billingResult) {
        Log.i("IAP", "IAP setup " + (billingResult.a() == 0));
        // Signals completion whatever the result code; only the log shows whether it was 0.
        IAPBridge.nativeOnInitComplete();
    }

    @Override
    public void onConsumeResponse(g billingResult, String purchaseToken) {
        Log.i("IAP", "onConsumeResponse " + (billingResult.a() == 0));
    }

    @Override
    public void onPurchasesUpdated(g billingResult, List<j> purchases) {
        // A code of 0 with a null list also counts as failure, reported with an empty product id.
        if (billingResult.a() == 0 && purchases != null) {
            for (j purchase : purchases) {
                handlePurchase(purchase);
            }

        } else {
            handleError("", billingResult.a());
        }
    }

    @Override
    public void onSkuDetailsResponse(g billingResult, List<l> skuDetailsList) {
        if (billingResult.a() == 0 && skuDetailsList != null) {
            for (l skuDetails : skuDetailsList) {
                Log.i("IAP", "Sku detail" + skuDetails.a());
                // Stops at the first matching id; details whose id is not cached are ignored.
                for (IAPProduct product : products) {
                    if (product.id.equals(skuDetails.a())) {
                        product.skuDetails = skuDetails;
                        Log.i("IAP", "Cached Sku detail" + skuDetails.a());
                        break;
                    }
                }
            }
            // Reports the whole list, including products that still lack details.
            IAPBridge.nativeOnProductRequestSuccess(products);
        } else {
            Log.i("IAP", "onSkuDetailsResponse failed " + billingResult.a());
            IAPBridge.nativeOnProductRequestFailure("");
        }
    }

    void purchase(String productId) {
        IAPProduct product = getProduct(productId);
        if (product == null) {
            handleError(productId, -1);
            return;
        }

        if (product.skuDetails == null) {
            // Refreshes details for the current list (null keeps it), but this purchase still
            // fails with -1, so the script must retry.
            queryProducts(null);
            handleError(productId, -1);
            return;
        }

        f billingFlowParams = f.j()
                .a(product.skuDetails)
                .a();

        billingClient.a((Activity)Cocos2dxActivity.getContext(), billingFlowParams);
    }

    void queryProducts(String productsJson) {
        // Null or empty input keeps the cache. For example, [{"id":"gem","consumable":true}]
        // replaces it with one consumable product. On a JSON error the list keeps the entries
        // parsed before the error, because clear already ran.
        if (productsJson != null && productsJson.length() > 0) {
            products.clear();
            try {
                JSONArray jsonArray = new JSONArray(productsJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jProduct = jsonArray.getJSONObject(i);
                    products.add(IAPProduct.fromJSON(jProduct));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        List<String> skuList = new ArrayList<>();
        for (IAPProduct product : products) {
            skuList.add(product.id);
        }
        // Requests details for every cached id under the "inapp" type, with this as listener.
        m.a_2 params = m.d();
        params.a(skuList).a("inapp");
        billingClient.a(params.a(), this);
    }

    void restore() {
        // Flag set before and cleared after, so replayed purchases are reported as restored only
        // if onPurchasesUpdated runs synchronously here. Completion is always reported as true.
        restoring = true;
        List<j> purchases = billingClient.a("inapp").a();
        onPurchasesUpdated(g.b()
                .a(0)
                .a(), purchases);
        IAPBridge.nativeOnRestoreCompleted(true, "");
        restoring = false;
    }
}
