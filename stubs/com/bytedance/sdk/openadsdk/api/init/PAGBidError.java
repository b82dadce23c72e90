/*
 * Stand-in for a class of the Pangle ad SDK and its mediation adapter: only the members the
 * program calls. No ad loads here.
 */
package com.bytedance.sdk.openadsdk.api.init;

public class PAGBidError {

    public int getCode() {
        return 0;
    }

    public String getMessage() {
        return null;
    }
}
