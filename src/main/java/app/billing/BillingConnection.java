/*
 * Builds the Play Billing client off the main thread and keeps trying to connect it, with a delay
 * that doubles after each failed setup or disconnect up to fifteen minutes. connectionState moves
 * from 0 to 1 when an attempt starts, to 2 on successful setup and back to 0 on failure or
 * disconnect; only 2 counts as ready. Setup success and purchase updates go to the
 * ConnectionListener given at construction.
 */
package app.billing;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.lb.library.AppActivityTracker;

import util.MainThreadExecutor;
import util.Logger;
import app.task.ThreadPools;

import java.util.List;

/**
 * Google Play Billing 的 BillingClient 连接管理
 * 负责 BillingClient 的创建、连接和重试
 */
public class BillingConnection {

    private static final String TAG = "BillingManager";

    private BillingClient billingClient;
    private final ConnectionListener listener;
    /**
     * Delay for the next scheduled connection attempt; reset to 1000 ms on successful setup or by
     * cancelRetry.
     */
    private long retryDelayMs = 1_000;

    // 0 未连接，1 连接中，2 已连接
    private int connectionState = 0;

    private final Runnable retryRunnable = new Runnable() {
        @Override public void run() {
            // Starts a connection only from state 0 and after connect has built the client, so a
            // late or duplicate post while connecting or connected does nothing.
            if (connectionState == 0 && billingClient != null) {
                connectionState = 1;
                billingClient.startConnection(setupListener);
            }
        }
    };

    private final BillingClientStateListener setupListener =
            new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult result) {
                    int code = result.getResponseCode();
                    String msg = result.getDebugMessage();
                    if (Logger.DEBUG) Log.i(TAG, "onBillingSetupFinished: " + code + " " + msg);
                    if (code == BillingResponseCode.OK) {
                        retryDelayMs = 1_000;
                        connectionState = 2;
                        listener.onDisconnected();
                    } else {
                        connectionState = 0;
                        scheduleRetry();
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    connectionState = 0;
                    scheduleRetry();
                }
            };

    private final PurchasesUpdatedListener purchasesListener =
            new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult result, List purchases) {
                    listener.onPurchasesUpdated(result, purchases);
                }
            };

    public BillingConnection(ConnectionListener listener) {
        this.listener = listener;
    }

    private void scheduleRetry() {
        // Removing first keeps a single pending attempt. The current delay is used and the next
        // one doubled: 1000, 2000, 4000 ms and so on until 900000 ms, where it stays.
        MainThreadExecutor.getInstance().remove(retryRunnable);
        MainThreadExecutor.getInstance().postDelayed(retryRunnable, retryDelayMs);
        retryDelayMs = Math.min(retryDelayMs * 2, 15 * 60_000);
    }

    /** 获取 BillingClient */
    public BillingClient getBillingClient() {
        // Callers must wait until the background task in connect has built the client; before that
        // this throws.
        if (billingClient == null) throw new NullPointerException("getBillingClient");
        return billingClient;
    }

    /**
     * 异步创建 BillingClient，并安排与 Google Play 建立连接。
     * 成功后调用 listener.onDisconnected() 通知上层（语义为连接就绪，非断开）。
     */
    public void connect() {
        ThreadPools.getQuickExecutor().execute(() -> {
            billingClient = BillingClient
                    .newBuilder(AppActivityTracker.getInstance().getApplication())
                    .setListener(purchasesListener)
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder()
                            .c()
                            .b()
                            .build())
                    .build();
            // The first attempt waits the current delay, 1000 ms on a fresh instance, and does not
            // double it.
            MainThreadExecutor.getInstance().postDelayed(retryRunnable, retryDelayMs);
        });
    }

    /** 返回账单连接是否已经准备好 */
    public boolean isReady() {
        return connectionState == 2;
    }

    /** 未连接时立即重试连接，并重置重连间隔 */
    public void cancelRetry() {
        // Does nothing while connecting or connected, or before the client exists.
        if (connectionState == 0 && billingClient != null) {
            MainThreadExecutor.getInstance().remove(retryRunnable);
            MainThreadExecutor.getInstance().post(retryRunnable);
            retryDelayMs = 1_000;
        }
    }

    /**
     * 连接状态回调接口
     */
    public interface ConnectionListener {
        /** 连接建立成功 */
        void onDisconnected();
        /** 购买状态更新 */
        void onPurchasesUpdated(BillingResult result, List purchases);
    }
}
