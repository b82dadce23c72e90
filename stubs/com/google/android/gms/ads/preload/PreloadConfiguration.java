/*
 * Stand-in for com.google.android.gms.ads.preload.PreloadConfiguration of the Google Mobile Ads
 * SDK: the ad unit, request and buffer size of a preloader.
 */
package com.google.android.gms.ads.preload;

import com.google.android.gms.ads.AdRequest;

/**
 * Holds the values copied from the builder at build time; in this stub an unset request stays null
 * and an unset buffer size stays 0.
 */
public final class PreloadConfiguration {
    private final String adUnitId;
    private final AdRequest adRequest;
    private final int bufferSize;

    PreloadConfiguration(Builder builder) {
        this.adUnitId = builder.adUnitId;
        this.adRequest = builder.adRequest;
        this.bufferSize = builder.bufferSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public AdRequest getAdRequest() {
        return adRequest;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public static final class Builder {
        private final String adUnitId;
        private AdRequest adRequest;
        private int bufferSize;

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder setAdRequest(AdRequest adRequest) {
            this.adRequest = adRequest;
            return this;
        }

        public Builder setBufferSize(int bufferSize) {
            this.bufferSize = bufferSize;
            return this;
        }

        public PreloadConfiguration build() {
            return new PreloadConfiguration(this);
        }
    }
}
