/*
 * Stand-in for an internal class of the Pangle ad SDK (its per-ad settings); all off here. It holds only the members the
 * program calls; no Pangle ad is requested, loaded or shown here.
 */
package com.bytedance.sdk.openadsdk.core.settings;

public final class SettingsProvider {
    private static final SettingsProvider instance = new SettingsProvider();

    public static SettingsProvider getInstance() {
        return instance;
    }

    public boolean isSettingsEnabled(String adId) {
        return false;
    }
}
