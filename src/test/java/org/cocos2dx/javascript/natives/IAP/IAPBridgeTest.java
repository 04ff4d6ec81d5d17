/*
 * Drives IAPBridge against billing client c, whose static paid flag decides whether a purchase
 * succeeds. It checks the scripts the bridge hands to the engine, read back from the log under the
 * bridge's TAG, and counts the "IAP" log lines for consume and acknowledge. Each test starts from
 * a started activity, init and a finished product fetch with the log cleared, and paid is reset
 * afterwards.
 */
package org.cocos2dx.javascript.natives.IAP;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.c;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class IAPBridgeTest {
    /**
     * Two products, one consumable and one not, which decides whether a paid purchase is consumed
     * or acknowledged.
     */
    private static final String PRODUCTS =
            "[{\"id\":\"coins\",\"consumable\":true},{\"id\":\"no_ads\",\"consumable\":false}]";

    @Before
    public void initAndFetch() {
        Robolectric.buildActivity(AppActivity.class).setup();
        IAPBridge.init();
        IAPBridge.fetchItemsByString(PRODUCTS);
        // Idling delivers the posted product query before the clear, so its scripts don't show up
        // in the tests.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowLog.clear();
    }

    @After
    public void unpaid() {
        // paid is static, so without this reset a paid test would make later tests' purchases
        // succeed.
        c.paid = false;
    }

    /** The scripts handed to the engine since the last clear, oldest first. */
    private static List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    /**
     * Counts exact matches only, so a line with other text after it is not counted.
     */
    private static int logCount(String message) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IAP")) {
            if (item.msg.equals(message)) count++;
        }
        return count;
    }

    @Test
    public void initCompletesAndFetchListsEachProduct() {
        // A second init and fetch after the setup's clear should produce the same two scripts
        // again.
        IAPBridge.init();
        IAPBridge.fetchItemsByString(PRODUCTS);
        shadowOf(Looper.getMainLooper()).idle();
        // Ids come back in fetch order as packId entries, escaped inside a JS string argument.
        assertEquals(Arrays.asList("cc.PaymentHelper.onInitComplete()",
                "cc.PaymentHelper.onProductRequestSuccess("
                        + "\"[{ packId: \\\"coins\\\" },{ packId: \\\"no_ads\\\" }]\")"), scripts());
    }

    @Test
    public void unpaidPurchaseFailsAsCancelled() {
        IAPBridge.purchaseItem("coins");
        // Code "1" is c's USER_CANCELED; the product id comes back empty.
        assertEquals(Arrays.asList("cc.PaymentHelper.onFailure(\"\", \"1\")"), scripts());
    }

    @Test
    public void purchaseOfAnIdNotFetchedFails() {
        IAPBridge.purchaseItem("gems");
        // An id never fetched fails with code "-1" and keeps its own id.
        assertEquals(Arrays.asList("cc.PaymentHelper.onFailure(\"gems\", \"-1\")"), scripts());
    }

    @Test
    public void paidConsumableIsConsumed() {
        c.paid = true;
        IAPBridge.purchaseItem("coins");
        IAPBridge.restore();
        // Consuming drops the purchase from c's owned list, so restore finds nothing and sends
        // only its completion.
        assertEquals(1, logCount("onConsumeResponse true"));
        assertEquals(Arrays.asList("cc.PaymentHelper.onSuccess(\"coins\")",
                "cc.PaymentHelper.onRestoreCompleted(true, \"\")"), scripts());
    }

    @Test
    public void paidNonConsumableIsAcknowledgedOnceAndRestored() {
        c.paid = true;
        IAPBridge.purchaseItem("no_ads");
        IAPBridge.restore();
        // Acknowledged once only, and c keeps the purchase owned, so restore reports it as
        // restored.
        assertEquals(1, logCount("onAcknowledgePurchaseResponse true"));
        assertEquals(Arrays.asList("cc.PaymentHelper.onSuccess(\"no_ads\")",
                "cc.PaymentHelper.onRestored(\"no_ads\")",
                "cc.PaymentHelper.onRestoreCompleted(true, \"\")"), scripts());
    }

    @Test
    public void restoreWhileDetailsReloadStillRestores() {
        c.paid = true;
        IAPBridge.purchaseItem("no_ads");
        // Without idling, this second product query is still pending when restore runs; restore
        // must still report the owned item.
        IAPBridge.fetchItemsByString(PRODUCTS);
        IAPBridge.restore();
        assertEquals(Arrays.asList("cc.PaymentHelper.onSuccess(\"no_ads\")",
                "cc.PaymentHelper.onRestored(\"no_ads\")",
                "cc.PaymentHelper.onRestoreCompleted(true, \"\")"), scripts());
    }
}
