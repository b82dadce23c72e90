/*
 * Carries one parsed online configuration: a version code compared as a version string, a refresh
 * interval in hours, and a list of app-version limits.
 */
package app.config2;

import java.util.ArrayList;
import java.util.List;

public class OnlineConfig {
    private int interval;
    /**
     * Has no setter; parsers add ConfigLimit objects to the returned list directly.
     */
    private final List limits = new ArrayList();
    private String code;

    public int getInterval() {
        return this.interval;
    }

    public List getLimits() {
        return this.limits;
    }

    public String getCode() {
        return this.code;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Inclusive app-version range paired with the strategy to apply inside it.
     */
    public static class ConfigLimit {
        public final int maxAppVersion;
        public final int minAppVersion;
        public final String strategy;

        public ConfigLimit(int minAppVersion, int maxAppVersion, String strategy) {
            this.minAppVersion = minAppVersion;
            this.maxAppVersion = maxAppVersion;
            this.strategy = strategy;
        }

        @Override
        public String toString() {
            return "Limit{minAppVersion=" + this.minAppVersion + ", maxAppVersion=" + this.maxAppVersion + ", strategy='" + this.strategy + "'}";
        }
    }
}
