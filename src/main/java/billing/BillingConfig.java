/*
 * What the billing manager sells, as the app sets it up once: the products (as ProductKey: a
 * subscription with its base plan and offer, or a lifetime one-time product) and the store's
 * public key that purchase signatures are checked against.
 */
package billing;

import java.util.ArrayList;

import app.billing.ProductKey;

public final class BillingConfig {
    public String publicKey;
    public final ArrayList plans = new ArrayList();

    /** A new, empty config. */
    public static BillingConfig getInstance() {
        return new BillingConfig();
    }

    public String getPublicKey() {
        return publicKey;
    }

    public BillingConfig setPublicKey(String publicKey) {
        this.publicKey = publicKey;
        return this;
    }

    public BillingConfig addPlan(ProductKey plan) {
        if (!plans.contains(plan)) {
            plans.add(plan);
        }
        return this;
    }
}
