/*
 * Stand-in for a class of the Pangle ad SDK (one ad video to cache: its key and url); only the
 * members the program calls. No ad loads here.
 */
package com.bykv.vk.openvk.fm.fm.fm.lb;

public class b_2 {

    public String ajl() {
        return null;
    }

    public String qhl() {
        return "";
    }

    public String irt() {
        return null;
    }
}
