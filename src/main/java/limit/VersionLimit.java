/*
 * Immutable holder of an app version range and a strategy name, with a readable string form
 * labelled Limit.
 */
package limit;

import util.StringUtils;

public final class VersionLimit {

    public final int minAppVersion;

    public final int maxAppVersion;

    public final String strategy;

    /**
     * Stores the bounds as given, without comparing them.
     */
    public VersionLimit(int minAppVersion, int maxAppVersion, String strategy) {
        this.minAppVersion = minAppVersion;
        this.maxAppVersion = maxAppVersion;
        this.strategy = strategy;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Limit{minAppVersion=");
        sb.append(this.minAppVersion);
        sb.append(", maxAppVersion=");
        sb.append(this.maxAppVersion);
        sb.append(", strategy='");
        return StringUtils.concat(sb, this.strategy, "'}");
    }
}
