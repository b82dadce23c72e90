/*
 * Holds per-placement display settings for gifts, chosen by a type string. of builds a config
 * whose start index, show count and limit are fixed by the type; unknown types get start 0, show 0
 * and limit 10.
 */
package app.gift;

public final class GiftConfig {
    public int mLimit;

    public int mShowCount;

    public int mStartIndex;

    public static int getLimit(String type) {
        // Returns 5 for "rate", 2 for "popdialog", 1000 for "wall", and 10 for any other type,
        // including null.
        return "rate".equals(type) ? 5 : "popdialog".equals(type) ? 2 : "wall".equals(type) ? 1000 : 10;
    }

    public static GiftConfig of(String type) {
        GiftConfig giftEntity = new GiftConfig();
        // Only "banner" starts at index 2 and only "carousel" shows 10000; every other type gets 0
        // for both.
        giftEntity.mStartIndex = "banner".equals(type) ? 2 : 0;
        giftEntity.mShowCount = "carousel".equals(type) ? 10000 : 0;
        giftEntity.mLimit = getLimit(type);
        return giftEntity;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("GiftConfig{mStartIndex=");
        sb.append(this.mStartIndex);
        sb.append(", mShowCount=");
        sb.append(this.mShowCount);
        sb.append(", mLimit=");
        sb.append(this.mLimit);
        sb.append('}');
        return sb.toString();
    }
}
