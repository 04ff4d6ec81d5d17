/*
 * Serves as a static bridge between the game's JavaScript side and IAPClient. Script-facing
 * requests (init, fetchItemsByString, purchaseItem, restore) are posted to the activity's UI
 * thread and forwarded to one shared IAPClient. Results come back through the package-private
 * native* methods, which build a cc.PaymentHelper call and evaluate it through run. init must be
 * called first, since the other requests use iap, which stays null until init's runnable has
 * executed.
 */
package org.cocos2dx.javascript.natives.IAP;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class IAPBridge {
    /**
     * Assigned only inside init's UI-thread runnable and shared by every later request.
     */
    private static IAPClient iap;

    /**
     * productIds is handed to queryProducts as JSON array text; null or empty text re-queries the
     * products already held.
     */
    public static void fetchItemsByString(final String productIds) {
        Log.i("IAP", "Fetch items " + productIds);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                iap.queryProducts(productIds);
            }
        });
    }

    public static void init() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                iap = new IAPClient();
                iap.init();
            }
        });
    }

    static void nativeOnInitComplete() {
        String script = "cc.PaymentHelper.onInitComplete()";
        run(script);
    }

    static void nativeOnProductRequestFailure(String message) {
        // The message argument is not used; the script call takes no arguments.
        String script = "cc.PaymentHelper.onProductRequestFailure()";
        run(script);
    }

    static void nativeOnProductRequestSuccess(List<IAPProduct> products) {
        List<String> jsonList = new ArrayList<>();
        for (IAPProduct product : products) {
            jsonList.add(product.toJSON());
        }

        // For example, products "gem" and "coin" give [{ packId: "gem" },{ packId: "coin" }]
        // before escaping.
        String jsonString = "[" + TextUtils.join(",", jsonList) + "]";
        // Escape the quotes so the list survives inside the JS string literal
        jsonString = jsonString.replace("\"", "\\\"");
        // For a single product "gem" this yields cc.PaymentHelper.onProductRequestSuccess("[{
        // packId: \"gem\" }]").
        String script = String.format("cc.PaymentHelper.onProductRequestSuccess(\"%s\")", jsonString);
        run(script);
    }

    static void nativeOnPurchaseFailure(String productId, String errorCode) {
        // The ids are inserted as they are, so they must not contain a double quote.
        String script = String.format("cc.PaymentHelper.onFailure(\"%s\", \"%s\")", productId, errorCode);
        run(script);
    }

    static void nativeOnPurchaseSuccess(String productId) {
        String script = String.format("cc.PaymentHelper.onSuccess(\"%s\")", productId);
        run(script);
    }

    static void nativeOnRestoreCompleted(boolean success, String message) {
        // %b writes the boolean as a bare true or false literal in the script.
        String script = String.format("cc.PaymentHelper.onRestoreCompleted(%b, \"%s\")", success, message);
        run(script);
    }

    static void nativeOnRestored(String productId) {
        String script = String.format("cc.PaymentHelper.onRestored(\"%s\")", productId);
        run(script);
    }

    public static void purchaseItem(final String productId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                iap.purchase(productId);
            }
        });

    }

    public static void restore() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                iap.restore();
            }
        });
    }

    /**
     * Every native* method goes through here, so script evaluation is posted to the GL thread
     * whichever thread reported the result.
     */
    private static void run(final String script) {
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.i("IAP", "call func " + script);
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    /**
     * Assumes getContext returns the Cocos2dxActivity; the cast throws otherwise.
     */
    private static void runOnUiThread(Runnable runnable) {
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
        activity.runOnUiThread(runnable);
    }
}
