/*
 * Stand-in for com.android.billingclient.api.Purchase of the Google Play Billing library: one
 * purchase as the store signed it. a is its original JSON, b its signature and c the parsed JSON;
 * a() gives its purchase token and b() its product ids (also under their public names, with the
 * purchase state and acknowledgement). The stand-in billing client reports no purchase, so none is
 * ever made here.
 */
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class Purchase {
    public final String a;
    public final String b;
    public final JSONObject c;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.a = originalJson;
        this.b = signature;
        this.c = new JSONObject(originalJson);
    }

    /** The purchase states that getPurchaseState gives. */
    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    public String getOriginalJson() {
        return a;
    }

    public String getSignature() {
        return b;
    }

    public String getPurchaseToken() {
        return a();
    }

    public ArrayList getProducts() {
        return b();
    }

    /** The JSON's purchaseState 4 is PENDING and any other PURCHASED, as billing.PurchaseProcessor reads it. */
    public int getPurchaseState() {
        return c.optInt("purchaseState", 1) != 4 ? PurchaseState.PURCHASED : PurchaseState.PENDING;
    }

    public boolean isAcknowledged() {
        return c.optBoolean("acknowledged", true);
    }

    /** The purchase token. */
    public String a() {
        return c.optString("token", c.optString("purchaseToken"));
    }

    /** The product ids of the purchase. */
    public ArrayList b() {
        ArrayList ids = new ArrayList();
        JSONArray products = c.optJSONArray("productIds");
        if (products != null) {
            for (int i = 0; i < products.length(); i++) {
                ids.add(products.optString(i));
            }
        } else if (c.has("productId")) {
            ids.add(c.optString("productId"));
        }
        return ids;
    }
}
