/*
 * Mutable holder for one product's trial period, formatted price, title, raw price and update
 * time. It is stored per SKU in ProductInfo.details.
 */
package app.billing;

public final class ProductDetail {
   public String freeTrialPeriod;
   public String priceFormatted;
   public String title;
   public String priceAmount;
   public long updateTime;
}
