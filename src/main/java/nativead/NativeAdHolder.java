/*
 * Keeps the native ad that a load brought for one slot, until a screen takes it.
 */
package nativead;

import com.google.android.gms.ads.nativead.NativeAd;

public final class NativeAdHolder {
    public final String slot;
    public NativeAd ad;

    public NativeAdHolder(String slot) {
        this.slot = slot;
    }

    public static void onAdLoaded(NativeAdHolder holder, NativeAd ad) {
        holder.ad = ad;
    }
}
