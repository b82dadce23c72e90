/*
 * Stand-in for com.android.billingclient.api.PendingPurchasesParams of the Google Play Billing
 * library, under the names R8 gave its builder's members in the caller: c() and b() turn on
 * pending purchases of one-time products and of prepaid plans.
 */
package com.android.billingclient.api;

public final class PendingPurchasesParams {
    public final boolean oneTimeProducts;
    public final boolean prepaidPlans;

    PendingPurchasesParams(boolean oneTimeProducts, boolean prepaidPlans) {
        this.oneTimeProducts = oneTimeProducts;
        this.prepaidPlans = prepaidPlans;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private boolean oneTimeProducts;
        private boolean prepaidPlans;

        public Builder c() {
            oneTimeProducts = true;
            return this;
        }

        public Builder b() {
            prepaidPlans = true;
            return this;
        }

        public PendingPurchasesParams build() {
            return new PendingPurchasesParams(oneTimeProducts, prepaidPlans);
        }
    }
}
