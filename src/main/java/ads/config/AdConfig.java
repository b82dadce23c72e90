/*
 * Holds the one flag that ConfigRequestTask parses from the config JSON and that decides whether
 * its callback fires.
 */
package ads.config;

public class AdConfig {

    private boolean enableOfficialAds;

    public boolean getEnableOfficialAds() {
        return enableOfficialAds;
    }

    public void setEnableOfficialAds(boolean enableOfficialAds) {
        this.enableOfficialAds = enableOfficialAds;
    }
}
