/*
 * Handles the billing client's answer to one acknowledge request made by
 * BasePurchaseManager.acknowledgePurchase, carrying the purchase, its token and how many retries
 * came before. Success gives every product of the purchase state 4; failure retries after a
 * growing delay until three retries have run. Every branch removes the token from the manager's
 * pendingTokens so later acknowledge calls for it are not blocked.
 */
package app.billing;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import util.MainThreadExecutor;
import util.Logger;

/**
 * 确认购买结果回调
 */
class AcknowledgeCallback implements AcknowledgePurchaseResponseListener {
    final BasePurchaseManager manager;
    final Purchase purchase;
    final String token;
    final int retryCount;

    AcknowledgeCallback(BasePurchaseManager manager,
                        Purchase purchase, String token, int retryCount) {
        this.manager = manager;
        this.purchase = purchase;
        this.token = token;
        this.retryCount = retryCount;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult result) {
        if (Logger.DEBUG)
            Log.i("BillingManager",
                    "acknowledgePurchase result: " + result.getResponseCode() + " " + result.getDebugMessage());
        if (result.getResponseCode() == BillingResponseCode.OK) {
            manager.store.updatePurchaseState(purchase, 4);
            manager.pendingTokens.remove(token);
        } else if (retryCount < 3) {
            // The token must leave pendingTokens before the retry is posted, or
            // acknowledgePurchase would see it as in flight and return at once. Delays run 1000,
            // 2000 and 4000 ms, so a purchase gets four attempts in all.
            manager.pendingTokens.remove(token);
            long delay = BasePurchaseManager.RETRY_DELAYS[retryCount];
            MainThreadExecutor.getInstance().postDelayed(
                    () -> manager.acknowledgePurchase(purchase, retryCount + 1), delay);
        } else {
            if (Logger.DEBUG)
                Log.e("BillingManager",
                        "acknowledgePurchase 重试耗尽，保持 PURCHASED: " + purchase.getProducts());
            manager.pendingTokens.remove(token);
        }
    }
}
