// Stand-in for the Play Billing client's purchases listener (billing is not rebuilt here):
// only the members that IAPClient calls.
package com.android.billingclient.api;

import java.util.List;

public interface k {
    void onPurchasesUpdated(g billingResult, List<j> purchases);
}
