/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

public class zk_2 {

    public static final zk_2 BANNER = new zk_2();

    public static final zk_2 INTERSTITIAL = new zk_2();

    public static final zk_2 REWARD_BASED_VIDEO_AD = new zk_2();

    public static final zk_2 NATIVE_APP_INSTALL = new zk_2();

    public static final zk_2 AD_FORMAT_TYPE_UNSPECIFIED = new zk_2();
}
