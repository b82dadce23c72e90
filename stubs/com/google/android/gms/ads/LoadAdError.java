/*
 * Stand-in for com.google.android.gms.ads.LoadAdError of the Google Mobile Ads SDK: why an ad did
 * not load. Here it always tells of no fill.
 */
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    private final ResponseInfo responseInfo;

    public LoadAdError(int code, String message, String domain, AdError cause, ResponseInfo responseInfo) {
        super(code, message, domain, cause);
        this.responseInfo = responseInfo;
    }

    /** The error that every load of the stand-ins reports. */
    static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", MobileAds.ERROR_DOMAIN, null, null);
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }
}
