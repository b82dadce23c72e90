/*
 * Runnable used by BillingManager for deferred billing work. Type 0 ends a pending restore with
 * reason 5. Any other type asks the purchase processor for product details again, but only when a
 * processor exists and the connector reports it is connected.
 */
package app.billing;

import billing.PurchaseProcessor;

public final class BillingTask implements Runnable {
    public final int type;
    public final BillingManager manager;

    public BillingTask(BillingManager manager, int type) {
        this.type = type;
        this.manager = manager;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                // Restore did not finish in time
                manager.onRestoreFinished(5);
                break;
            }
            default: {
                manager.getClass();
                PurchaseProcessor processor = manager.billingClient;
                // If the client has not been created or is disconnected, the task does nothing, so
                // it is harmless to run it early.
                if (processor != null && manager.connector.isConnected()) {
                    processor.queryProductDetails();
                }
                break;
            }
        }
    }
}
