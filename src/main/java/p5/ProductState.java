/*
 * One product's state in the older billing stack (app/billing/PurchaseStore): its plan, the
 * purchase state (-1 unknown, 0 failed to query, 1 not bought, 2 pending, 3 bought, 4 bought and
 * acknowledged), the purchase token, the title, description and product details the store gave,
 * and per base plan (or offer) the cheapest price found, as a ProductStateBuilder.
 */
package p5;

import com.android.billingclient.api.ProductDetails;

import java.util.LinkedHashMap;

public final class ProductState {
    private final PlanInfo planInfo;
    private int purchaseState;
    private String purchaseToken;
    private String title;
    private String description;
    private ProductDetails productDetails;
    private final LinkedHashMap planDetails = new LinkedHashMap();

    public ProductState(PlanInfo planInfo, int purchaseState) {
        this.planInfo = planInfo;
        this.purchaseState = purchaseState;
    }

    public PlanInfo getPlanInfo() {
        return planInfo;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    /** Bought: states 3 and 4. */
    public boolean isPurchased() {
        return purchaseState == 3 || purchaseState == 4;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ProductDetails getProductDetails() {
        return productDetails;
    }

    public void setProductDetails(ProductDetails productDetails) {
        this.productDetails = productDetails;
    }

    public void putPlanDetails(String planId, ProductStateBuilder details) {
        planDetails.put(planId, details);
    }

    @Override
    public String toString() {
        return "ProductState{id=" + planInfo.getProductId() + ", title=" + title + ", state=" + purchaseState
                + ", plans=" + planDetails.keySet() + '}';
    }

    /** The price of one plan: the cheapest offer's amount, currency, text and token, its period and trial. */
    public static final class ProductStateBuilder {
        public long priceAmountMicros;
        public String currencyCode;
        public String formattedPrice;
        public String offerToken;
        public String freeTrialPeriod;
        public String billingPeriod;
        public int recurrenceMode;

        public void setPriceAmountMicros(long priceAmountMicros) {
            this.priceAmountMicros = priceAmountMicros;
        }

        public void setCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
        }

        public void setFormattedPrice(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public void setOfferToken(String offerToken) {
            this.offerToken = offerToken;
        }

        public void setFreeTrialPeriod(String freeTrialPeriod) {
            this.freeTrialPeriod = freeTrialPeriod;
        }

        public void setBillingPeriod(String billingPeriod) {
            this.billingPeriod = billingPeriod;
        }

        public void setRecurrenceMode(int recurrenceMode) {
            this.recurrenceMode = recurrenceMode;
        }
    }
}
