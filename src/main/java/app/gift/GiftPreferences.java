/*
 * Stores gift-wall state in a lazily created preference store named appwall_gift. Each gift config
 * is kept under three keys built by prefixing its map key with start_index_, show_count_ or
 * show_limit_. loadGiftState reads those keys back into configs, and saveGiftState writes them
 * together with the version and list sign. saveConfig separately records the intervals and the
 * current time.
 */
package app.gift;

import app.prefs.AdPrefs;

import preference.PreferenceBase;

import giftmodel.GiftSettings;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class GiftPreferences {
    /**
     * Stays null until getPrefs creates it with double-checked locking, so callers should go
     * through getPrefs.
     */
    public static volatile PreferenceBase prefs;

    public static void loadGiftState(Map map) {
        // Each stored value overrides the config's field, with the config's current value as the
        // default, so a key that was never saved leaves that field unchanged. For key "a" the
        // reads are start_index_a, show_count_a and show_limit_a.
        for (java.util.Map.Entry entry : (Set<java.util.Map.Entry>) map.entrySet()) {
            GiftConfig config = (GiftConfig) entry.getValue();
            config.setStartIndex(getPrefs().getInt((new StringBuilder("start_index_")).append((String) entry.getKey()).toString(), config.getStartIndex()));
            config.setShowCount(getPrefs().getInt((new StringBuilder("show_count_")).append((String) entry.getKey()).toString(), config.getShowCount()));
            config.setShowLimit(getPrefs().getInt((new StringBuilder("show_limit_")).append((String) entry.getKey()).toString(), config.getShowLimit()));
        }

    }

    public static int getGiftListSign() {
        return getPrefs().getInt("gift_list_sign", 0);
    }

    public static long getInterval() {
        return getPrefs().getLong("interval", 518400000L);
    }

    public static long getLastTime() {
        return getPrefs().getLong("lastTime", 0L);
    }

    public static boolean isMigrated() {
        return getPrefs().getBoolean("migration", true);
    }

    public static PreferenceBase getPrefs() {
        if (prefs == null) {
            synchronized (AdPrefs.class) {
                if (prefs == null) {
                    prefs = new PreferenceBase("appwall_gift");
                }
            }
        }
        return prefs;
    }

    /**
     * Unlike loadGiftState, these single-key getters fall back to GiftConfig's per-key defaults
     * rather than to an existing config's values.
     */
    public static int getShowCount(String key) {
        return getPrefs().getInt((new StringBuilder("show_count_")).append(key).toString(), GiftConfig.defaultShowCount(key));
    }

    public static int getShowLimit(String key) {
        return getPrefs().getInt((new StringBuilder("show_limit_")).append(key).toString(), GiftConfig.defaultShowLimit(key));
    }

    public static int getStartIndex(String key) {
        return getPrefs().getInt((new StringBuilder("start_index_")).append(key).toString(), GiftConfig.defaultStartIndex(key));
    }

    /**
     * The hex default equals 36,000,000; getInterval defaults to 518,400,000, and getLastTime
     * returns 0 until saveConfig runs.
     */
    public static long getSubInterval() {
        return getPrefs().getLong("subInterval", 0x2255100L);
    }

    /**
     * Defaults to "0", so with nothing saved loadFromLocal still goes on to query gifts for
     * version "0".
     */
    public static String getVersion() {
        return getPrefs().getString("version", "0");
    }

    public static void saveGiftState(String version, Map map, int sign) {
        // All keys are collected first and written with one putAll, so the configs, version and
        // sign go into the store in a single call.
        Map values = new HashMap();
        for (java.util.Map.Entry entry : (Set<java.util.Map.Entry>) map.entrySet()) {
            GiftConfig config = (GiftConfig) entry.getValue();
            values.put((new StringBuilder("start_index_")).append((String) entry.getKey()).toString(), config.getStartIndex());
            values.put((new StringBuilder("show_count_")).append((String) entry.getKey()).toString(), config.getShowCount());
            values.put((new StringBuilder("show_limit_")).append((String) entry.getKey()).toString(), config.getShowLimit());
        }

        values.put("version", version);
        values.put("gift_list_sign", sign);
        getPrefs().putAll(values);
    }

    public static void saveConfig(GiftSettings settings) {
        Map map = new HashMap();
        map.put("interval", settings.getInterval());
        map.put("subInterval", settings.getSubInterval());
        // lastTime is wall-clock milliseconds from System.currentTimeMillis, taken at the moment
        // of saving.
        map.put("lastTime", System.currentTimeMillis());
        getPrefs().putAll(map);
    }
}
