/*
 * One configured ad slot: the unit id at the ad network, the slot name the code asks for (such as
 * "ADMOB_NATIVE") and the ad type: 1 banner, 2 interstitial, 3 rectangle, 4 and 8 native, 5
 * reward, 6 app open, 7 reward interstitial.
 */
package com.prisario.adv.request;

public class AdmobIdGroup {
    private final String id;
    private final String name;
    private final int type;

    public AdmobIdGroup(String id, String name, int type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
