/*
 * Holds one product: an id and a consumable flag parsed from script-supplied JSON, plus a details
 * field that IAPClient fills after a query. toJSON builds the form sent back to script.
 */
package org.cocos2dx.javascript.natives.IAP;

import com.android.billingclient.api.l;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPProduct {
    public String id;
    boolean consumable;
    /**
     * Null until onSkuDetailsResponse matches this id; purchase refuses the product while it is
     * null.
     */
    l skuDetails;

    IAPProduct(String id, boolean consumable) {
        this.id = id;
        this.consumable = consumable;
        this.skuDetails = null;
    }

    public static IAPProduct fromJSON(JSONObject object) throws JSONException {
        // Throws JSONException when either key is missing, which ends parsing in queryProducts at
        // that entry.
        return new IAPProduct(object.getString("id"),
                object.getBoolean("consumable"));
    }

    String toJSON() {
        // Only the id is emitted, under an unquoted packId key. For example, id gem gives {
        // packId: "gem" }.
        return String.format("{ packId: \"%s\" }", id);
    }
}
