/*
 * Process-wide billing coordinator built around a store object, a connector and a lazily created
 * PurchaseProcessor. queryPurchases refreshes product details and purchases. If a restore was
 * requested, it passes queryCallback, and it starts any deferred purchase once the connector is
 * connected. onRestoreFinished closes a restore exactly once, cancels timeoutTask and picks a
 * toast from the purchase state.
 */
package app.billing;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.support.v4.media.session.o_2;

import audio.mp3.music.player.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import elnobex.MultiCallback;
import app.store.AppStore;
import app.task.ThreadPools;
import app.ui.tasks.DeferredTask;
import billing.BillingConfig;
import billing.BillingConnector;
import billing.PurchaseProcessor;
import cache.ProductCache;
import locks.CountingLock;
import app.core2.ActivityTracker;
import app.core2.TaggedHolder;
import app.core2.ViewUtils;

public final class BillingManager {

    /**
     * Double-checked locking: the volatile field makes sure a thread that sees a non-null instance
     * also sees it fully built.
     */
    public static volatile BillingManager instance;

    static final long RESTORE_TIMEOUT = 30000L;

    public final BillingTask timeoutTask = new BillingTask(this, 0);
    public final MultiCallback queryCallback = new MultiCallback(11, this);

    /**
     * Field initializers run before the constructor body, so mutex is already non-null when it is
     * stored into store.c.
     */
    public final CountingLock mutex = new CountingLock(1);
    public final androidx.viewpager2.adapter.c_2 store;
    public final ProductCache cache;
    public final BillingConnector connector;
    public PurchaseProcessor billingClient;

    public boolean restoring;
    public boolean restoreWhenReady;
    public String pendingSku;
    public o_2 pendingPurchase;
    public boolean connected;
    public boolean configured;

    public static BillingManager getInstance() {
        if (instance == null) {
            synchronized (BillingManager.class) {
                if (instance == null) {
                    instance = new BillingManager();
                }
            }
        }
        return instance;
    }

    /**
     * Clears the field before acting on it, so each remembered SKU is handled at most once.
     */
    public final void clearPendingSku() {
        String sku = pendingSku;
        pendingSku = null;
        if (sku != null) {
            ProductInfo info = store.b(sku);
            // Only a SKU that store.b reports as not purchased gets the store.e call with 1.
            if (!info.isPurchased()) {
                store.e(1, sku, null);
            }
        }
    }

    /**
     * Walks every key in store.e and returns on the first key that store.d accepts or whose
     * ProductInfo is in state 3 or 4. An empty list gives false.
     */
    public final boolean hasPurchases() {

        androidx.viewpager2.adapter.c_2 store = this.store;
        Iterator iterator = ((ArrayList) store.e).iterator();
        while (iterator.hasNext()) {
            ProductKey key = (ProductKey) iterator.next();
            if (store.d(key.id)) {
                return true;
            }

            ProductInfo info = (ProductInfo) ((HashMap) store.b).get(key.id);
            if (info != null && info.isPurchased()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates the PurchaseProcessor on first use, so every later path can rely on billingClient.
     */
    public final void queryPurchases() {
        if (billingClient == null) {
            billingClient = new PurchaseProcessor(store);
        }

        billingClient.queryProductDetails();
        // The restore flag is consumed here, so only one refresh per restore request carries
        // queryCallback.
        if (restoreWhenReady) {
            restoreWhenReady = false;
            billingClient.refreshPurchases(true, queryCallback);
        } else {
            billingClient.refreshPurchases(false, null);
        }

        // A deferred purchase is taken out before trying to launch it and put back if the
        // connector is down, so it waits for a later call.
        o_2 mediaControllerHolder = pendingPurchase;
        if (mediaControllerHolder != null) {
            pendingPurchase = null;
            if (connector.isConnected()) {
                PurchaseProcessor processor = billingClient;
                if (processor != null) {
                    // pendingSku is recorded before the flow starts, so clearPendingSku can later
                    // act on the SKU being bought.
                    pendingSku = (String) mediaControllerHolder.c;
                    processor.launchPurchaseFlow((Activity) mediaControllerHolder.b, pendingSku);
                    return;
                }
            }
            pendingPurchase = mediaControllerHolder;
        }
    }

    /** The store connection is up: query the products and purchases, and start a kept purchase. */
    public final void onConnected() {
        queryPurchases();
    }

    /** Whether setConfig has run: the products are registered and the store client is made. */
    public final boolean isReady() {
        return configured;
    }

    /** Registers the config's products and the public key that purchases are checked against, and connects. */
    public final void setConfig(BillingConfig config) {
        configured = true;
        cache.value = config.publicKey;
        for (Object key : config.plans) {
            store.c((ProductKey) key);
        }
        reconnect();
    }

    /** Whether a registered product is bought. */
    public final boolean isVip() {
        return hasPurchases();
    }

    /**
     * Starts the purchase flow of the product, or, while the store is not connected, keeps it for
     * queryPurchases to start once the connection is up.
     */
    public final void purchase(Activity activity, String productId) {
        PurchaseProcessor processor = billingClient;
        if (processor != null && connector.isConnected()) {
            pendingSku = productId;
            processor.launchPurchaseFlow(activity, productId);
            return;
        }
        pendingPurchase = new o_2(activity, 0, productId);
        reconnect();
    }

    /** Makes the store client on first use (off the main thread); later, retries a lost connection at once. */
    public final void reconnect() {
        if (connector.billingClient == null) {
            ThreadPools.getQuickExecutor().execute(new DeferredTask(24, connector));
        } else {
            connector.cancelRetry();
        }
    }

    /**
     * Asks the store for the purchases again and toasts the outcome; without an answer within
     * RESTORE_TIMEOUT the restore ends as failed.
     */
    public final void restore() {
        if (restoring) {
            return;
        }
        restoring = true;
        restoreWhenReady = true;
        TaggedHolder.getInstance().postDelayed2(timeoutTask, RESTORE_TIMEOUT);
        if (connector.isConnected()) {
            queryPurchases();
        } else {
            reconnect();
        }
    }

    /** Ends the store connection; setConfig connects again. */
    public final void release() {
        configured = false;
        TaggedHolder.getInstance().removeCallbacks2(connector.reconnectTask);
        if (connector.billingClient != null) {
            connector.billingClient.endConnection();
            connector.billingClient = null;
        }
        connector.connectionState = 0;
    }

    public final void onRestoreFinished(int reason) {
        // The restoring guard makes the timeout task and a real completion report only once,
        // whichever comes first.
        if (!restoring) {
            return;
        }
        restoring = false;
        restoreWhenReady = false;

        TaggedHolder.getInstance().removeCallbacks2(timeoutTask);

        Application app = ActivityTracker.getInstance().getApplication();

        if (hasPurchases()) {
            ViewUtils.showToastFromResId(app, R.string.restore_purchase_success);
        } else if (reason == 0) {
            ViewUtils.showToastFromResId(app, R.string.restore_purchase_not_found);
        } else {
            ViewUtils.showToastFromResId(app, R.string.restore_purchase_failed);
        }
    }

    /**
     * Wires the store with an empty map and list, the shared mutex, this manager, the preferences
     * store and the creation time.
     */
    public BillingManager() {
        androidx.viewpager2.adapter.c_2 store = new androidx.viewpager2.adapter.c_2();
        store.b = new HashMap();
        store.c = mutex;
        store.d = this;
        store.e = new ArrayList();
        store.f = new AppStore("billing_preference");
        store.a = SystemClock.elapsedRealtime();
        this.store = store;
        this.connector = new BillingConnector(this);
        this.cache = new ProductCache(1);
    }
}
