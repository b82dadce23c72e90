/*
 * Stand-in for com.google.android.gms.ads.nativead.NativeAdView of the Google Mobile Ads SDK: the
 * frame that holds a native ad's views. Field b is its delegate, which is never set here.
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.internal.ads.no;

public final class NativeAdView extends FrameLayout {
    public no b;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNativeAd(NativeAd nativeAd) {
    }

    public void destroy() {
    }
}
