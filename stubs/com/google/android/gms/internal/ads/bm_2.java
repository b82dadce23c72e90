/*
 * Stand-in for QueryProductDetailsParams.Product.Builder of the Google Play Billing library (R8
 * name bm_2): a is the product id and b the product type.
 */
package com.google.android.gms.internal.ads;

public class bm_2 {
    public String a;
    public String b;
}
