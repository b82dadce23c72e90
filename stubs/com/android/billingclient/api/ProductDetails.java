/*
 * Stand-in for com.android.billingclient.api.ProductDetails of the Google Play Billing library, as
 * the older billing stack (app/billing/PurchaseStore) reads it, under the names R8 gave the
 * members there: a() is the description and b() the title; of an offer, a() is the formatted price
 * (one-time) or the base plan id (subscription), b() the offer token, d() the currency code and
 * e() the offer id; of a pricing phase, a() is the billing period, b() the formatted price, d() the
 * currency code and e() the recurrence mode. The stand-in store gives no product details, so none
 * is ever made here.
 */
package com.android.billingclient.api;

import java.util.List;

public final class ProductDetails {
    public String productId;
    public String title;
    public String description;
    public List subscriptionOfferDetails;
    public List oneTimePurchaseOfferDetails;

    public String getProductId() {
        return productId;
    }

    public String a() {
        return description;
    }

    public String b() {
        return title;
    }

    public List getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    public List getOneTimePurchaseOfferDetailsList() {
        return oneTimePurchaseOfferDetails;
    }

    public static final class OneTimePurchaseOfferDetails {
        public long priceAmountMicros;
        public String formattedPrice;
        public String offerToken;
        public String currencyCode;
        public String offerId;

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String a() {
            return formattedPrice;
        }

        public String b() {
            return offerToken;
        }

        public String d() {
            return currencyCode;
        }

        public String e() {
            return offerId;
        }
    }

    public static final class SubscriptionOfferDetails {
        public String basePlanId;
        public String offerToken;
        public PricingPhases pricingPhases;

        public String a() {
            return basePlanId;
        }

        public String b() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {
        public List pricingPhaseList;

        public List getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static final class PricingPhase {
        public long priceAmountMicros;
        public String billingPeriod;
        public String formattedPrice;
        public String currencyCode;
        public int recurrenceMode;

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String a() {
            return billingPeriod;
        }

        public String b() {
            return formattedPrice;
        }

        public String d() {
            return currencyCode;
        }

        public int e() {
            return recurrenceMode;
        }
    }
}
