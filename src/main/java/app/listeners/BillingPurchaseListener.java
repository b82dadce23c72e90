/*
 * Updates the VIP purchase screen whenever the billing layer reports a change. When changeFlags
 * has flag 1, one product's card is refreshed; the card is found by using the product id as a view
 * tag. It shows a spinner while price details are missing. Otherwise it shows the price text and,
 * for the monthly and lifetime products, a struck-through original price and a discount badge.
 * When flag 2 is set, the view flipper switches between child 0 and child 1, depending on whether
 * either product has been purchased.
 */
package app.listeners;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityBillingPurchase;

import app.billing.BillingManager;
import app.billing.ProductCallback;
import app.billing.ProductDetail;
import app.billing.ProductInfo;
import app.billing.ProductKey;
import common.AppUtils;
import app.core2.AppLog;
import app.core2.ViewUtils;
import app.lyric.statusbar.LyricBarManager;
import app.mediautil.MediaUtils;
import util.StringUtils;

import java.util.HashMap;
import java.util.Locale;

public final class BillingPurchaseListener implements ProductCallback {
    public final ActivityBillingPurchase activity;

    public BillingPurchaseListener(ActivityBillingPurchase billingPurchaseActivity) {
        this.activity = billingPurchaseActivity;
    }

    @Override
    public final void onProductResult(int changeFlags, ProductInfo productInfo) {
        HashMap<String, ProductDetail> details = productInfo.details;
        ProductKey productKey = productInfo.key;

        if (ViewUtils.hasFlag(changeFlags, 1)) {
            // id serves as the view tag and is compared with the product names. category and sku
            // are both lookup keys into details.
            String productSku = productKey.id;
            String baseSkuId = productKey.category;
            String productId = productKey.sku;

            View productView = this.activity.findViewByTag(productSku);
            if (productView != null) {
                // The card is enabled only when a purchase object exists and details hold both
                // keys. Otherwise the card shows the progress bar and hides its content and badge.
                boolean isAvailable = productInfo.purchase != null 
                    && details.containsKey(productId) 
                    && details.containsKey(baseSkuId);

                productView.setEnabled(isAvailable);

                View contentView = productView.findViewById(R.id.vip_product_content);
                ProgressBar progressBar = productView.findViewById(R.id.vip_product_progress);
                View badgeView = productView.findViewById(R.id.vip_product_discount);

                AppUtils.setRoundedOutline(badgeView, ViewUtils.dpToPx(this.activity, 6.0f));

                if (isAvailable) {

                    // Raw visibility values are used here: 0 is VISIBLE, 4 is INVISIBLE (the view
                    // still takes space) and 8 is GONE.
                    progressBar.setVisibility(4);
                    contentView.setVisibility(0);

                    TextView priceTextView = productView.findViewById(R.id.vip_product_price);
                    TextView originalPriceTextView = productView.findViewById(R.id.vip_product_price_original);
                    StringBuilder priceStringBuilder = new StringBuilder();
                    // The price text is the formatted price followed by "/" and a period label.
                    // Products other than the monthly and lifetime ones end with the bare slash.
                    priceStringBuilder.append(productInfo.getPriceFormatted());
                    priceStringBuilder.append("/");

                    if ("musiclistcolor_subs_month_case1".equals(productSku)) {

                        priceStringBuilder.append(this.activity.getString(R.string.vip_member_monthly));

                        // The discount compares the updateTime values of the two details, and a
                        // missing detail counts as 0. For example, base 10,000,000 and product
                        // 7,000,000 give round((1 - 0.7) * 100) = 30. No discount is shown unless
                        // the product value is positive and smaller than the base value.
                        long baseMicros = details.get(baseSkuId) != null ? details.get(baseSkuId).updateTime : 0;
                        long productMicros = details.get(productId) != null ? details.get(productId).updateTime : 0;
                        int discountPercent = 0;
                        if (productMicros > 0 && baseMicros > productMicros) {
                            discountPercent = Math.round((1.0f - ((float) productMicros / (float) baseMicros)) * 100.0f);
                        }

                        if (discountPercent == 0) {
                            originalPriceTextView.setVisibility(8);
                            badgeView.setVisibility(4);
                        } else {

                            ProductDetail baseDetail = details.get(baseSkuId);
                            // The crossed-out price is the base detail's own formatted text.
                            originalPriceTextView.setText(baseDetail != null ? baseDetail.priceFormatted : null);
                            originalPriceTextView.setVisibility(0);
                            badgeView.setVisibility(0);
                        }

                    } else if ("musiclistcolor_lifetime_vip_case1".equals(productSku)) {

                        priceStringBuilder.append(this.activity.getString(R.string.vip_member_life_time));

                        long baseMicros = details.get(baseSkuId) != null
                                ? details.get(baseSkuId).updateTime : 0;

                        String originalPriceFormatted = null;

                        if (baseMicros > 0) {

                            // For the lifetime product, the original price is twice the base
                            // value, formatted with two decimals in the default locale. For
                            // example, 4,990,000 becomes 9,980,000, which prints as 9.98, or as
                            // 9,98 in locales that use a comma.
                            long newPriceMicros = Math.round(baseMicros * 2.0);

                            String priceValueFormatted =
                                    String.format(Locale.getDefault(), "%.2f",
                                            newPriceMicros / 1000000.0);

                            String basePriceFormatted = productInfo.getPriceFormatted();

                            if (basePriceFormatted != null) {

                                // Swap the single number in the price for the new value, keeping the text around it;
                                // a second number in the price makes it unusable
                                int digitStart = -1;
                                int digitEnd = -1;
                                boolean singleNumber = true;

                                // Digits, '.' and ',' make up the number. The first such character
                                // sets digitStart, the first other character after it sets
                                // digitEnd, and any number character after digitEnd ends the scan
                                // as unusable. For example, "US$4.99" gives start 3 with no end,
                                // which yields "US$9.98". "4.99 €" gives start 0 and end 4, which
                                // yields "9.98 €".
                                for (int i = 0; i < basePriceFormatted.length(); i++) {

                                    char c = basePriceFormatted.charAt(i);

                                    if ((c < '0' || c > '9') && c != '.' && c != ',') {

                                        if (digitStart != -1 && digitEnd == -1) digitEnd = i;

                                    } else if (digitEnd == -1) {

                                        if (digitStart == -1) digitStart = i;

                                    } else {

                                        singleNumber = false;
                                        break;

                                    }

                                }

                                if (singleNumber && digitStart != -1) {

                                    originalPriceFormatted =
                                            StringUtils.concat(
                                                    basePriceFormatted.substring(0, digitStart),
                                                    priceValueFormatted,
                                                    digitEnd != -1
                                                            ? basePriceFormatted.substring(digitEnd)
                                                            : ""
                                            );

                                }
                            }

                            // When the price has no number or has several, the text is built from
                            // the sku detail's priceAmount and the new value.
                            if (originalPriceFormatted == null) {

                                ProductDetail baseProductDetail = details.get(productId);

                                originalPriceFormatted =
                                        StringUtils.concat(
                                                new StringBuilder(),
                                                baseProductDetail != null ? baseProductDetail.priceAmount : null,
                                                priceValueFormatted
                                        );
                            }
                        }

                        // The lifetime card always shows the original-price view and the badge,
                        // even when the text is null because the base value was 0.
                        originalPriceTextView.setText(originalPriceFormatted);
                        originalPriceTextView.setVisibility(0);
                        badgeView.setVisibility(0);

                        LyricBarManager carouselHandler = this.activity.billingManager;

                        // The first lifetime update moves the activity's billingManager to index 0
                        // if it is still unset (-1).
                        if (carouselHandler.currentIndex == -1) carouselHandler.setCurrentIndex(0);
                    }

                    priceTextView.setText(priceStringBuilder.toString());

                    // Runs for every available card. 16 is the value of
                    // Paint.STRIKE_THRU_TEXT_FLAG.
                    MediaUtils.updatePaintFlags(originalPriceTextView, 16, 1);

                } else {
                    progressBar.setVisibility(0);
                    contentView.setVisibility(4);
                    badgeView.setVisibility(4);
                }
            }
        }

        if (ViewUtils.hasFlag(changeFlags, 2)) {
            View subscriptionView = this.activity.findViewByTag("musiclistcolor_subs_month_case1");
            View lifetimeView = this.activity.findViewByTag("musiclistcolor_lifetime_vip_case1");

            // Nothing changes until both cards exist. If either product is purchased, child 1 is
            // shown. Otherwise child 0 is shown and the subscription tip is updated.
            if (subscriptionView != null && lifetimeView != null) {
                boolean hasSubscription = BillingManager.getInstance().store.b("musiclistcolor_subs_month_case1").isPurchased();
                boolean hasLifetime = BillingManager.getInstance().store.b("musiclistcolor_lifetime_vip_case1").isPurchased();
                boolean inCompany = AppLog.inCompany;
                if (!hasSubscription && !hasLifetime) {
                    this.activity.billingViewFlipper.setDisplayedChild(0);
                    ViewUtils.setInvisibleOrVisible(this.activity.subscriptionTip, true);
                } else {
                    this.activity.billingViewFlipper.setDisplayedChild(1);
                }
            }
        }
    }
}
