/*
 * Stand-in for an internal class of the Pangle ad SDK (the slot an ad is asked for). It holds only the members the
 * program calls; no Pangle ad is requested or loaded here.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private String bidAdm;
    private int durationSlotType;

    public String getBidAdm() {
        return bidAdm;
    }

    public int getDurationSlotType() {
        return durationSlotType;
    }
}
