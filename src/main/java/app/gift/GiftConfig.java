/*
 * Holds per-placement display settings for gifts, chosen by a type string. of builds a config
 * whose start index, show count and limit are fixed by the type; unknown types get start 0, show 0
 * and limit 10.
 */
package app.gift;

public final class GiftConfig {
    public int limit;

    public int showCount;

    public int startIndex;

    public static int getLimit(String type) {
        // Returns 5 for "rate", 2 for "popdialog", 1000 for "wall", and 10 for any other type,
        // including null.
        return "rate".equals(type) ? 5 : "popdialog".equals(type) ? 2 : "wall".equals(type) ? 1000 : 10;
    }

    public static GiftConfig of(String type) {
        GiftConfig giftEntity = new GiftConfig();
        // Only "banner" starts at index 2 and only "carousel" shows 10000; every other type gets 0
        // for both.
        giftEntity.startIndex = "banner".equals(type) ? 2 : 0;
        giftEntity.showCount = "carousel".equals(type) ? 10000 : 0;
        giftEntity.limit = getLimit(type);
        return giftEntity;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("GiftConfig{mStartIndex=");
        sb.append(this.startIndex);
        sb.append(", mShowCount=");
        sb.append(this.showCount);
        sb.append(", mLimit=");
        sb.append(this.limit);
        sb.append('}');
        return sb.toString();
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public int getShowLimit() {
        return limit;
    }

    public void setShowLimit(int limit) {
        this.limit = limit;
    }

    /** The start index of a placement before the server sets one. */
    public static int defaultStartIndex(String type) {
        return of(type).startIndex;
    }

    public static int defaultShowCount(String type) {
        return of(type).showCount;
    }

    public static int defaultShowLimit(String type) {
        return of(type).limit;
    }
}
