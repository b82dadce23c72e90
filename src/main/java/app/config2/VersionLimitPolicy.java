/*
 * Implements VersionOperator for OnlineConfig: orders configs by code, decides when the refresh
 * interval has passed since the last saved check, and resolves which keep strategy applies to this
 * app version. State lives in the online_config_preference store under keys ending with the app
 * version, so values saved by another app version are never read.
 */
package app.config2;

import util.MusicUtil;
import preference.PreferenceBase;

import java.util.List;

import onlineconfig.VersionOperator;

public class VersionLimitPolicy implements VersionOperator {
    private final int appVersion;
    private final PreferenceBase preferences = new PreferenceBase("online_config_preference");

    public VersionLimitPolicy(int appVersion) {
        this.appVersion = appVersion;
    }

    @Override // onlineconfig.VersionOperator
    public int compareVersion(Object first, Object second) {
        return compareConfigs((OnlineConfig) first, (OnlineConfig) second);
    }

    public int compareConfigs(OnlineConfig config1, OnlineConfig config2) {
        return MusicUtil.compareVersion(config1.getCode(), config2.getCode());
    }

    /**
     * For example keyFor("main", "last_time") with appVersion 57 gives main_last_time_57.
     */
    protected final String keyFor(String keySuffix, String name) {
        return keySuffix + "_" + name + "_" + this.appVersion;
    }

    @Override // onlineconfig.VersionOperator
    public boolean isAllowed(String keySuffix, Object obj) {
        return isExpired(keySuffix, (OnlineConfig) obj);
    }

    public boolean isExpired(String keySuffix, OnlineConfig config) {
        long lastTime = readLastTime(keyFor(keySuffix, "last_time"), 0L);
        // With no saved time lastTime is 0, so this is true on first use; a 48-hour interval means
        // more than 172,800,000 ms must have elapsed.
        return System.currentTimeMillis() - lastTime > config.getInterval() * 3600 * 1000L;
    }

    protected long readLastTime(String key, long defaultValue) {
        return this.preferences.getLong(key, defaultValue);
    }

    @Override // onlineconfig.VersionOperator
    public int checkLimit(String key, Object onlineConfig, boolean save) {
        return resolveVersionLimit(key, (OnlineConfig) onlineConfig, save);
    }

    // Returns 1 for "keep-assets", 2 for "keep-sdcard", 0 when no limit matches this app version
    public int resolveVersionLimit(String key, OnlineConfig onlineConfig, boolean save) {
        String versionLimitKey = keyFor(key, "version_limit");

        int savedVersionLimit = readVersionLimit(versionLimitKey, 0);

        // A limit saved earlier wins without looking at the config, so once stored it stays in
        // force for this app version even if later configs drop it.
        if (savedVersionLimit != 0) {
            return savedVersionLimit;
        }

        for (OnlineConfig.ConfigLimit limit : (List<OnlineConfig.ConfigLimit>) onlineConfig.getLimits()) {
            // Both bounds are inclusive and the first matching keep entry in list order decides; a
            // match with another strategy does not stop the search.
            if (appVersion >= limit.minAppVersion && appVersion <= limit.maxAppVersion) {
                String strategy = limit.strategy;

                if ("keep-assets".equals(strategy)) {
                    savedVersionLimit = 1;
                    break;
                } else if ("keep-sdcard".equals(strategy)) {
                    savedVersionLimit = 2;
                    break;
                }
            }
        }

        // Zero is never written, so an unmatched version is checked again against each new config.
        if (save && savedVersionLimit != 0) {
            writeVersionLimit(keyFor(key, "version_limit"), savedVersionLimit);
        }
        return savedVersionLimit;
    }

    protected int readVersionLimit(String key, int defaultValue) {
        return this.preferences.getInt(key, defaultValue);
    }

    protected void writeVersionLimit(String key, int value) {
        this.preferences.putInt2(key, value);
    }

    protected void writeLastTime(String key, long value) {
        this.preferences.putLong2(key, value);
    }

    @Override // onlineconfig.VersionOperator
    public final void saveCheckTime(String key, long time) {
        writeLastTime(keyFor(key, "last_time"), time);
    }
}
