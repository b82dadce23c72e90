/*
 * Stand-in for ProxyBillingActivityV2 of the Play Billing library: only the members the program
 * calls. Nothing is bought.
 */
package com.android.billingclient.api;

public class ProxyBillingActivityV2 {

    public android.os.ResultReceiver P;

    public Object finish() {
        return null;
    }

    public Object N;

    public android.os.ResultReceiver O;
}
