// Stand-in for the Play Billing client's setup listener (billing is not rebuilt here):
// only the members that IAPClient calls.
package com.android.billingclient.api;

public interface e {
    void onBillingSetupFinished(g billingResult);

    void onBillingServiceDisconnected();
}
