/*
 * Stand-in for com.google.android.gms.ads.MediaContent of the Google Mobile Ads SDK: the video or
 * image of a native ad. No native ad is loaded here.
 */
package com.google.android.gms.ads;

public interface MediaContent {
    boolean hasVideoContent();
}
