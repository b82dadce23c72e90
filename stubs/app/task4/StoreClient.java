/*
 * Stand-in for the Google Play Billing library's client (BillingClientImpl), under the name that
 * the program's billing code gives it. The store answers as for a user who has bought nothing:
 * the connection is set up, every product-details and purchases query returns an empty list, a
 * purchase flow cannot start (billing unavailable) and an acknowledgement finds no such purchase.
 * Answers go to the listeners on the main thread.
 */
package app.task4;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.measurement.ge_2;
import com.google.android.gms.internal.play_billing.v_2;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.billing.client.BillingResult;
import app.callbacks4.Dispatcher;
import app.hidevideo.VideoPreferences;
import flow.FlowParamsBuilder;
import receivers.DetailsReceiver;

public class StoreClient {
    private static final int ITEM_NOT_OWNED = 8;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ExecutorService executor;
    private boolean connected;

    /** Sets up the connection and tells the listener that it is ready. */
    public void startConnection(VideoPreferences listener) {
        connected = true;
        handler.post(() -> listener.onBillingSetupFinished(new BillingResult(StoreResult.OK, "")));
    }

    public void endConnection() {
        connected = false;
    }

    public boolean isReady() {
        return connected;
    }

    /** The store's details of the asked products: there are none. */
    public void queryDetails(VideoPreferences params, DetailsReceiver listener) {
        StoreResult result = connected ? new StoreResult(StoreResult.OK, "") : connectionErrorResult();
        handler.post(() -> listener.onResult(result, v_2.v));
    }

    /** A purchase flow cannot start: billing is unavailable here, so nothing can be bought. */
    public StoreResult launchFlow(Activity activity, FlowParamsBuilder.FlowParams params) {
        return new StoreResult(StoreResult.BILLING_UNAVAILABLE, "Billing is unavailable.");
    }

    /** No purchase exists to acknowledge. */
    public void acknowledgePurchase(Dispatcher params, ge_2 listener) {
        handler.post(() -> listener.e(new StoreResult(ITEM_NOT_OWNED, "Item is not owned by the user.")));
    }

    /** The purchases of a product type, as the query callable (consent_sdk.h) asks them: none. */
    public StoreResult queryPurchases(String productType) {
        return connected ? new StoreResult(StoreResult.OK, "") : connectionErrorResult();
    }

    public Handler callbackHandler() {
        return handler;
    }

    public synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }

    public StoreResult connectionErrorResult() {
        return new StoreResult(StoreResult.SERVICE_DISCONNECTED, "Service connection is disconnected.");
    }

    /** Logs the outcome of a call for the library's own statistics; nothing is logged here. */
    public void logResult(int reason, int operation, StoreResult result) {
    }

    /**
     * Runs the task on the executor and, when it has not ended within the timeout, cancels it and
     * runs onTimeout on the handler. Null when the task cannot be started.
     */
    public static Future runAsync(Callable task, long timeoutMillis, Runnable onTimeout, Handler handler, ExecutorService executor) {
        Future future;
        try {
            future = executor.submit(task);
        } catch (Exception e) {
            return null;
        }
        handler.postDelayed(() -> {
            if (!future.isDone() && !future.isCancelled()) {
                future.cancel(true);
                if (onTimeout != null) {
                    onTimeout.run();
                }
            }
        }, (long) (timeoutMillis * 0.95d));
        return future;
    }
}
