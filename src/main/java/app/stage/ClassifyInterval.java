/*
 * Mutable record of a classification's name, counts, banner, flags and per-stage counts, with a
 * debug string form.
 */
package app.stage;

import util.StringUtils;

public final class ClassifyInterval {

    public String classify;

    public int mainCount;

    public int extraCount;

    public String banner;

    public int flags;

    public int enterStageCount;

    public int bannerStageCount;

    public int featureStageCount;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ClassifyInterval{classify='");
        sb.append(this.classify);
        sb.append("', mainCount=");
        sb.append(this.mainCount);
        sb.append(", extraCount=");
        sb.append(this.extraCount);
        sb.append(", banner=");
        sb.append(this.banner);
        sb.append(", flags=");
        sb.append(this.flags);
        sb.append(", enterStageCount=");
        sb.append(this.enterStageCount);
        sb.append(", bannerStageCount=");
        sb.append(this.bannerStageCount);
        sb.append(", featureStageCount=");
        // The final count and the closing brace are passed to StringUtils.concat to complete the
        // string; classify is quoted but banner is not.
        return StringUtils.concat(sb, this.featureStageCount, '}');
    }
}
