/*
 * Receives the ad manager and its config once ConfigRequestTask finds ads enabled.
 */
package ads.config;

import app.ads2.AdConfigHolder;
import app.ads2.AdManager;

public interface ConfigCallback {

    void onConfigLoaded(AdManager engine, AdConfigHolder data);
}
