/*
 * Stand-in for QueryProductDetailsParams.Product of the Google Play Billing library, under the
 * name that the program's billing code gives it: one product id and its type ("subs" or "inapp")
 * to ask details for, made from its builder (bm_2).
 */
package app.task4;

import com.google.android.gms.internal.ads.bm_2;

public class ProductRequest {
    public final String productId;
    public final String productType;

    public ProductRequest(bm_2 builder) {
        this.productId = builder.a;
        this.productType = builder.b;
    }
}
