/*
 * A plain mutable holder for settings keyed by a classify string: two counts, a banner string, a
 * flags value and three stage counts, with getters, setters and a toString that prints every
 * field.
 */
package app.ads2;

public class ClassifyInterval {

    /**
     * classify and banner stay null until set, and toString then prints them as the text null.
     */
    private String classify;
    private int mainCount;
    private int extraCount;
    private String banner;

    /**
     * flags and the three stage counts start at -1, which sets a value never assigned apart from
     * an explicit 0; mainCount and extraCount start at 0 and have no such marker.
     */
    private int flags = -1;
    private int enterStageCount = -1;
    private int bannerStageCount = -1;
    private int featureStageCount = -1;

    public String getBanner() {
        return banner;
    }

    public int getBannerStageCount() {
        return bannerStageCount;
    }

    public String getClassify() {
        return classify;
    }

    public int getEnterStageCount() {
        return enterStageCount;
    }

    public int getExtraCount() {
        return extraCount;
    }

    public int getFeatureStageCount() {
        return featureStageCount;
    }

    public int getFlags() {
        return flags;
    }

    public int getMainCount() {
        return mainCount;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setBannerStageCount(int bannerStageCount) {
        this.bannerStageCount = bannerStageCount;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public void setEnterStageCount(int enterStageCount) {
        this.enterStageCount = enterStageCount;
    }

    public void setExtraCount(int extraCount) {
        this.extraCount = extraCount;
    }

    public void setFeatureStageCount(int featureStageCount) {
        this.featureStageCount = featureStageCount;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setMainCount(int mainCount) {
        this.mainCount = mainCount;
    }

    @Override
    public String toString() {
        // Only classify is quoted; banner is printed bare, so a null banner and the string "null"
        // look the same.
        return "ClassifyInterval{" +
                "classify='" + classify + '\'' +
                ", mainCount=" + mainCount +
                ", extraCount=" + extraCount +
                ", banner=" + banner +
                ", flags=" + flags +
                ", enterStageCount=" + enterStageCount +
                ", bannerStageCount=" + bannerStageCount +
                ", featureStageCount=" + featureStageCount +
                '}';
    }
}
