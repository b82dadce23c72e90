/*
 * Stand-in for a callable of the Google Play libraries that R8 gathered in one class (h), with two
 * roles picked by its constructor:
 * - for the billing client, the purchases query of one product type: it asks the client and hands
 *   its answer (no purchases) to the listener on the client's handler;
 * - for the consent form's script bridge (kind 0), one action handler that gets the action and
 *   its arguments and tells whether it took them.
 */
package com.google.android.gms.internal.consent_sdk;

import com.google.android.gms.internal.play_billing.v_2;

import org.json.JSONObject;

import java.util.concurrent.Callable;

import app.task4.StoreClient;
import app.task4.StoreResult;
import handlers.QueryListener;

public final class h implements Callable {
    private final int kind;
    private final Object a;
    private final Object b;
    private final Object c;
    private final Object d;

    public h(StoreClient client, QueryListener listener, String productType) {
        this.kind = 1;
        this.a = client;
        this.b = listener;
        this.c = productType;
        this.d = null;
    }

    public h(int kind, e0_2 handler, String action, JSONObject args) {
        this.kind = kind;
        this.a = handler;
        this.b = null;
        this.c = action;
        this.d = args;
    }

    @Override
    public Object call() {
        if (kind == 0) {
            return ((e0_2) a).zzb((String) c, (JSONObject) d);
        }
        StoreClient client = (StoreClient) a;
        QueryListener listener = (QueryListener) b;
        StoreResult result = client.queryPurchases((String) c);
        client.callbackHandler().post(() -> listener.onResult(result, v_2.v));
        return null;
    }
}
