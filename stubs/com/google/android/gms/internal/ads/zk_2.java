/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

public class zk_2 {

    public static Object BANNER;

    public static Object INTERSTITIAL;

    public static Object REWARD_BASED_VIDEO_AD;

    public static Object NATIVE_APP_INSTALL;

    public static Object AD_FORMAT_TYPE_UNSPECIFIED;
}
