// Stand-in for the Play Billing client's consume listener (billing is not rebuilt here):
// only the members that IAPClient calls.
package com.android.billingclient.api;

public interface i {
    void onConsumeResponse(g billingResult, String purchaseToken);
}
