/*
 * Tracks one product's state, title, purchase record and per-SKU ProductDetail map. Its own key's
 * sku selects the detail used for price and trial period. isPurchased is the check BillingManager
 * uses to decide whether any purchase exists.
 */
package app.billing;

import java.util.HashMap;

import app.task4.PurchaseData;
import util.StringUtils;

public final class ProductInfo {
    public final ProductKey key;
    /**
     * Maps SKU strings to ProductDetail entries, and starts empty.
     */
    public final HashMap details;
    public PurchaseData purchase;
    public int state;
    public String title;

    public ProductInfo(ProductKey key, int state) {
        this.key = key;
        this.state = state;
        this.details = new HashMap();
    }

    public final String getPriceFormatted() {
        ProductDetail detail = (ProductDetail) this.details.get(this.key.sku);
        // Gives null until a detail for the key's own sku has been stored.
        return detail != null ? detail.priceFormatted : null;
    }

    public final boolean isPurchased() {
        int state = this.state;
        // Only states 3 and 4 count as purchased, and every other state value counts as not
        // bought.
        return state == 3 || state == 4;
    }

    @Override
    public final String toString() {
        // A missing detail or title is printed as null, so toString is safe to call before details
        // arrive.
        StringBuilder builder = new StringBuilder("ProductInfo{mId='");
        ProductKey key = this.key;
        builder = builder.append(key.id).append("', mType='").append(key.type).append("', mTitle='").append(this.title);
        String priceFormatted = this.getPriceFormatted();
        StringBuilder stringBuilder = builder.append("', mPriceFormatted='").append(priceFormatted).append("', mFreeTrialPeriod='");
        ProductDetail detail = (ProductDetail) this.details.get(key.sku);
        return StringUtils.concat(stringBuilder.append(detail != null ? detail.freeTrialPeriod : null).append("', mProductState="), this.state, '}');
    }

}
