/*
 * Stand-in for com.google.android.gms.ads.nativead.NativeAd of the Google Mobile Ads SDK. No
 * native ad is ever loaded here, so the listener below is never called.
 */
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

public abstract class NativeAd {
    public abstract ResponseInfo getResponseInfo();

    public abstract MediaContent getMediaContent();

    public abstract void setOnPaidEventListener(OnPaidEventListener listener);

    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
