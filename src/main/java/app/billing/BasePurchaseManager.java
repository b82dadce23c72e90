/*
 * Turns a purchase query result into per-product states in PurchaseStore, then consumes or
 * acknowledges purchases that are bought but not yet acknowledged. processPurchasesResponse is the
 * entry point: on success it gives requested plans missing from the result state 1, runs
 * onItemsLoaded, then handleQueryResult; on failure it only reports an error code.
 * acknowledgePurchase and consumePurchase share pendingTokens, so each token has at most one
 * request in flight, and both need the shared BillingConnection to be ready.
 */
package app.billing;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;

import util.Logger;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import billing.BillingConfig;

/**
 * 账单管理器基类
 * 处理已购列表，并负责确认与消耗购买
 */
public abstract class BasePurchaseManager implements MediaActionListener {

    private static final String TAG = "BillingManager";
    protected final PurchaseStore store;
    /**
     * Tokens with an acknowledge or consume request in flight; each is added before the async call
     * and removed in every response branch.
     */
    final Set pendingTokens = new HashSet();
    protected final AtomicInteger productQueryCount = new AtomicInteger(0);
    /**
     * Outstanding purchase queries; handleQueryResult lowers it once per result but never below
     * zero.
     */
    protected final AtomicInteger purchaseQueryCount = new AtomicInteger(0);


    public BasePurchaseManager(PurchaseStore store) {
        this.store = store;
    }
    /**
     * Wait in ms before each acknowledge retry, indexed by the retry count of the attempt that
     * failed.
     */
    static final long[] RETRY_DELAYS = {1000, 2000, 4000};

    final void acknowledgePurchase(final Purchase purchase, final int retryCount) {
        if (Logger.DEBUG) Log.i(TAG, "acknowledgePurchase start retry=" + retryCount);
        final String token = purchase.getPurchaseToken();
        if (pendingTokens.contains(token)) {
            if (Logger.DEBUG) Log.i(TAG, "acknowledgePurchase interrupt because of task exists");
            return;
        }
        BillingConnection connection = p5.BillingManager.getInstance().getConnection();
        // When the connection is not ready the call returns without adding the token or scheduling
        // a retry, so the purchase stays at state 3 and is acknowledged on a later onItemsLoaded
        // pass.
        if (!connection.isReady()) {
            if (Logger.DEBUG) Log.e(TAG, "acknowledgePurchase error: client not init");
            return;
        }
        // Marking the token before the async call keeps a second onItemsLoaded pass from sending a
        // duplicate request while this one waits.
        pendingTokens.add(token);
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(token)
                .build();
        connection.getBillingClient().acknowledgePurchase(params,
                new AcknowledgeCallback(this, purchase, token, retryCount));
    }


    private void consumePurchase(final Purchase purchase) {
        final String token = purchase.getPurchaseToken();
        if (pendingTokens.contains(token)) {
            return;
        }
        BillingConnection connection = p5.BillingManager.getInstance().getConnection();
        if (!connection.isReady()) {
            return;
        }
        pendingTokens.add(token);
        ConsumeParams params = ConsumeParams.newBuilder()
                .setPurchaseToken(token)
                .build();
        connection.getBillingClient().consumeAsync(params,
                new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult result, String purchaseToken) {
                        // Success gives every product of the purchase state 3; on failure the
                        // state set by onItemsLoaded stays. Either way the token is freed so a
                        // later pass can try again.
                        if (result.getResponseCode() == BillingResponseCode.OK) {
                            if (Logger.DEBUG)
                                Log.d(TAG, "Consumption successful. Delivering entitlement.");
                            store.updatePurchaseState(purchase, 3);
                        } else {
                            if (Logger.DEBUG)
                                Log.e(TAG, "Error while consuming: " + result.getDebugMessage());
                        }
                        pendingTokens.remove(token);
                        if (Logger.DEBUG) Log.d(TAG, "End consumption flow.");
                    }
                });
    }

    /**
     * 将 Purchase 的状态映射为内部购买状态
     */
    private static int resolvePurchaseState(Purchase purchase) {
        // PURCHASED splits on acknowledgement: acknowledged gives 4, not yet gives 3, the state
        // onItemsLoaded consumes or acknowledges. Any unlisted library state is logged and gives
        // 0.
        switch (purchase.getPurchaseState()) {
            case Purchase.PurchaseState.PURCHASED:
                return purchase.isAcknowledged() ? 4 : 3;
            case Purchase.PurchaseState.PENDING:
                return 2;
            case Purchase.PurchaseState.UNSPECIFIED_STATE:
                return 1;
            default:
                if (Logger.DEBUG)
                    Log.e(TAG, "Purchase in unknown state: " + purchase.getPurchaseState());
        }
        return 0;
    }

    private static boolean verifyPurchase(Purchase purchase) {
        p5.BillingManager billingManager = p5.BillingManager.getInstance();
        BillingConfig config = billingManager.getConfig();
        // Without a public key in the config every purchase passes; with one, the original JSON
        // must match its signature under that key.
        if (config.getPublicKey() != null) {
            return PurchaseVerifier.verify(purchase.getOriginalJson(), config.getPublicKey(), purchase.getSignature());
        }
        return true;
    }

    @Override
    public void onItemsLoaded(List purchases) {
        if (Logger.DEBUG) Log.i(TAG, "processPurchaseList start");
        PurchaseStore purchaseStore = store;

        for (Purchase purchase : (List<Purchase>) purchases) {
            List ids = purchase.getProducts();
            // A purchase naming any product outside the known plans is skipped entirely, so no
            // state changes for it.
            if (!purchaseStore.hasAllPlans(ids)) continue;
            int state = resolvePurchaseState(purchase);
            // Only states 3 and 4 need a valid signature; pending and unspecified purchases are
            // recorded unchecked.
            if ((state == 3 || state == 4) && !verifyPurchase(purchase)) {
                if (Logger.DEBUG)
                    Log.e(TAG, "processPurchaseList 签名校验失败，跳过: " + purchase.getProducts());
                continue;
            }
            for (String id : (List<String>) purchase.getProducts()) {
                purchaseStore.setPurchaseState(id, state, purchase.getPurchaseToken());
            }
            if (state == 3) {
                // A purchase is consumed only if its products read as consumable; a non-consumable
                // product coming after a consumable one ends the scan with false. For products
                // [consumable, non-consumable] the second step logs the mix and the purchase is
                // acknowledged instead of consumed.
                boolean isConsumable = false;
                for (String id : (List<String>) purchase.getProducts()) {
                    if (purchaseStore.isPlanEnabled(id)) {
                        isConsumable = true;
                    } else if (isConsumable) {
                        if (Logger.DEBUG)
                            Log.e(TAG, "Purchase cannot contain a mixture of consumable and non-consumable items: " + purchase.getProducts());
                        isConsumable = false;
                        break;
                    }
                }
                if (isConsumable) {
                    consumePurchase(purchase);
                } else if (!purchase.isAcknowledged()) {
                    acknowledgePurchase(purchase, 0);
                }
            }
        }
        // Runs once all purchases in the list are handled, clearing the product whose purchase
        // flow was waiting.
        p5.BillingManager.getInstance().onPurchasesProcessed();
    }


    protected void handleQueryResult(int state) {
        if (purchaseQueryCount.get() > 0) {
            purchaseQueryCount.decrementAndGet();
        }

        // Any non-zero result makes the store move products still at -1 to 0.
        if (state != 0) {
            store.onPurchaseFailed();
        }

        // Codes with no case of their own, including 0 and 4, reach the default branch.
        switch (state) {
            default:
                if (Logger.DEBUG) Log.e(TAG, "Succeed to get Purchase");
                break;
            case 1:
                if (Logger.DEBUG) Log.e(TAG, "Product ids is empty for Purchase");
                break;
            case 2:
                if (Logger.DEBUG) Log.e(TAG, "Client does not support Purchase");
                break;
            case 3:
                if (Logger.DEBUG) Log.e(TAG, "Found null or empty Purchase");
                break;
            case 5:
                if (Logger.DEBUG) Log.e(TAG, "Other error to request Purchase");
                break;
        }
    }

    protected int processPurchasesResponse(BillingResult result, List planIds, List purchases) {
        Set purchasedIds = new HashSet();
        for (Purchase p : (List<Purchase>) purchases) {
            purchasedIds.addAll(p.getProducts());
        }

        if (Logger.DEBUG) {
            Log.i(TAG, "processPurchasesResponse productIds:" + purchasedIds
                    + " result:" + result.getResponseCode() + " " + result.getDebugMessage());
        }

        if (result.getResponseCode() != BillingResponseCode.OK) {
            // DEVELOPER_ERROR maps to 4 and every other failure to 5; the same code is handled
            // here and returned to the caller.
            int finalCode = result.getResponseCode() == BillingResponseCode.DEVELOPER_ERROR ? 4 : 5;
            handleQueryResult(finalCode);
            return finalCode;
        }

        // Requested plans absent from the result get state 1 with no token, so a plan that no
        // longer appears drops whatever state it held before the owned purchases are processed.
        for (String pid : (List<String>) planIds) {
            if (!purchasedIds.contains(pid)) {
                store.setPurchaseState(pid, 1, null);
            }
        }
        onItemsLoaded(purchases);
        handleQueryResult(0);
        return 0;
    }
}
