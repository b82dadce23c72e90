/*
 * Stand-in for com.google.android.gms.ads.AdRequest of the Google Mobile Ads SDK: a request for
 * an ad, made by its Builder. Field a is the request's payload as the ad views take it.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    public final Object a;

    protected AdRequest(Builder builder) {
        this.a = builder;
    }

    public static class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
