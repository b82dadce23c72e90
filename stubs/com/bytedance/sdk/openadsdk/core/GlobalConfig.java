/*
 * Stand-in for an internal class of the Pangle ad SDK (its global settings and services). It holds only the members the
 * program calls; no Pangle ad is requested or loaded here.
 */
package com.bytedance.sdk.openadsdk.core;

import android.content.Context;

import ads.core.SdkGlobals;

public final class GlobalConfig {
    private static final AdRequester requester = new AdRequester();
    private static final Settings settings = new Settings();

    private GlobalConfig() {
    }

    public static Context getContext() {
        return SdkGlobals.getAppContext();
    }

    public static AdRequester getAdRequester() {
        return requester;
    }

    public static Settings getSettings() {
        return settings;
    }

    public static Settings getSdkSettings() {
        return settings;
    }

    /** The SDK's switches: all off here. */
    public static final class Settings {
        public boolean isPreloadAllowed(String slotType) {
            return false;
        }

        public boolean isVideoPreloadEnabled() {
            return false;
        }

        public boolean isOfflineEnabled(String adId) {
            return false;
        }

        public int getLandscapeNotchMode() {
            return 0;
        }
    }
}
