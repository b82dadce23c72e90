/*
 * Holds a version string with its interval, sub-interval and a list of classify intervals, plus a
 * classify count and index. mClassifyIndex starts at -1 and the constructor sets mClassifyCount to
 * 3.
 */
package app.gift;

import java.util.ArrayList;

public final class GiftVersion {
    public final ArrayList mClassifyIntervalList = new ArrayList<>();

    public int mClassifyCount;

    public int mClassifyIndex = -1;

    public String version;

    public long interval;

    public long mSubInterval;

    public GiftVersion() {
        this.mClassifyCount = 3;
    }

    @Override
    public String toString() {
        // The output leaves out mClassifyCount and mClassifyIndex.
        StringBuilder sb = new StringBuilder();
        sb.append("GiftVersion{version='");
        sb.append(this.version);
        sb.append('\'');
        sb.append(", interval=");
        sb.append(this.interval);
        sb.append(", subInterval=");
        sb.append(this.mSubInterval);
        sb.append(", mClassifyIntervalList=");
        sb.append(this.mClassifyIntervalList);
        sb.append('}');
        return sb.toString();
    }
}
