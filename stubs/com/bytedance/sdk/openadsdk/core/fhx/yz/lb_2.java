/*
 * Stand-in for a class of the Pangle ad SDK and its mediation adapter: only the members the
 * program calls. No ad loads here.
 */
package com.bytedance.sdk.openadsdk.core.fhx.yz;

public class lb_2 {

    public long gof() {
        return 0L;
    }

    public boolean ajl() {
        return false;
    }

    public long qhl() {
        return 0L;
    }

    public boolean ro() {
        return true;
    }
}
