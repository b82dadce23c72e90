/*
 * Data holder for one promoted app: URLs, tracking and ad ids, UTM values and click, install and
 * enable flags. getReferrer turns the two UTM values into a store referrer query suffix, and
 * isComplete tells whether trackingId and three of the URLs are all set.
 */
package app.wall2;

public class GiftConfig {
    private String shareUrl;
    private String iconUrl;
    private String sourceUrl;
    private boolean enabled;
    private boolean clicked;
    private boolean installed;

    public String getUtmCampaign() {
        return this.utmCampaign;
    }

    public String getUtmSource() {
        return this.utmSource;
    }

    public String getTrackingId() {
        return this.trackingId;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getReferrer() {
        // If either UTM value is null the result is an empty string, so callers can append it
        // without a null check.
        if (this.utmSource == null || this.utmCampaign == null) {
            return "";
        }
        // The = and & inside the referrer are percent-encoded as %3D and %26 so they stay inside
        // one parameter; source a and campaign b give &referrer=utm_source%3Da%26utm_campaign%3Db.
        // The values themselves are appended unencoded.
        StringBuilder sb = new StringBuilder();
        sb.append("&referrer=utm_source%3D");
        sb.append(this.utmSource);
        sb.append("%26utm_campaign%3D");
        sb.append(this.utmCampaign);
        return sb.toString();
    }

    public String getSourceUrl() {
        return this.sourceUrl;
    }

    public String getStoreUrl() {
        return this.storeUrl;
    }

    public String getAdId() {
        return this.adId;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isClicked() {
        return this.clicked;
    }

    public boolean isInstalled() {
        return this.installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareUrl() {
        return this.shareUrl;
    }

    public boolean isComplete() {
        // shareUrl, adId and the UTM values are not required for completeness.
        return this.trackingId != null && this.sourceUrl != null && this.iconUrl != null && this.storeUrl != null;
    }

    private String trackingId;
    private String storeUrl;
    private String adId;
    private boolean flag;
    private String utmCampaign;
    private String utmSource;

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * flag has a setter but no getter in this class.
     */
    public void setFlag(boolean z) {
        this.flag = z;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public void setUtmSource(String utmSource) {
        this.utmSource = utmSource;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setUtmCampaign(String utmCampaign) {
        this.utmCampaign = utmCampaign;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }
}
