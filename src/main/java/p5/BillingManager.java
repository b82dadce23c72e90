/*
 * The manager that the older billing stack (app/billing BasePurchaseManager, AcknowledgeCallback)
 * reaches: one per process, it owns that stack's store connection (BillingConnection) and the
 * config whose public key purchases are checked against (none set: nothing is checked), and hands
 * the connection's events on to the listener attached (none until one is). A processed purchase
 * list ends the purchase flow that was waiting for it (as app.billing.BillingManager's pendingSku).
 */
package p5;

import com.android.billingclient.api.BillingResult;

import java.util.List;

import app.billing.BillingConnection;
import billing.BillingConfig;

public final class BillingManager implements BillingConnection.ConnectionListener {
    private static volatile BillingManager instance;

    private final BillingConnection connection = new BillingConnection(this);
    private final BillingConfig config = BillingConfig.getInstance();
    /** Hears that the connection is ready and the purchases a flow changed. */
    public BillingConnection.ConnectionListener listener;
    /** The product whose purchase flow waits for the next processed purchase list. */
    public String pendingProductId;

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

    public BillingConnection getConnection() {
        return connection;
    }

    public BillingConfig getConfig() {
        return config;
    }

    public void onPurchasesProcessed() {
        pendingProductId = null;
    }

    @Override
    public void onDisconnected() {
        if (listener != null) {
            listener.onDisconnected();
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List purchases) {
        if (listener != null) {
            listener.onPurchasesUpdated(result, purchases);
        }
    }
}
