/*
 * Stand-in for com.google.android.gms.ads.AdLoader of the Google Mobile Ads SDK: loads native ads
 * for one ad unit. Nothing is ever filled: each load reports no fill to the ad listener on the
 * main thread. Fields a, b and c are the request converter, the context and the loader that the
 * SDK's own code calls as c.zze(a.zza(b, request)).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    public final RequestConverter a;
    public final Context b;
    public final Loader c;

    AdLoader(Context context, AdListener adListener) {
        this.a = new RequestConverter();
        this.b = context;
        this.c = new Loader(adListener);
    }

    public void loadAd(AdRequest request) {
        c.zze(a.zza(b, request.a));
    }

    public void loadAds(AdRequest request, int maxNumberOfAds) {
        loadAd(request);
    }

    public boolean isLoading() {
        return false;
    }

    /** Turns a request into the form the loader takes; here the request passes as it is. */
    public static final class RequestConverter {
        public Object zza(Context context, Object request) {
            return request;
        }
    }

    /** Reports no fill for every request. */
    public static final class Loader {
        private final AdListener adListener;

        Loader(AdListener adListener) {
            this.adListener = adListener;
        }

        public void zze(Object request) {
            if (adListener == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(() -> adListener.onAdFailedToLoad(
                    LoadAdError.noFill()));
        }
    }

    public static class Builder {
        private final Context context;
        private final String adUnitId;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(context, adListener);
        }
    }
}
