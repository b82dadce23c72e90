/*
 * Told each time a native ad container puts a new ad view on screen, to style or place it, and
 * with null when the container drops its ad.
 */
package app.ads2;

import com.google.android.gms.ads.nativead.NativeAdView;

public interface NativeAdBinder {
    void bindNativeAdView(NativeAdView nativeAdView);
}
