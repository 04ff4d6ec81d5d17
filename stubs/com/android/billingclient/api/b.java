// Stand-in for the Play Billing client's acknowledge listener (billing is not rebuilt here):
// only the members that IAPClient calls.
package com.android.billingclient.api;

public interface b {
    void onAcknowledgePurchaseResponse(g billingResult);
}
