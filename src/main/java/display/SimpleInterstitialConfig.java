/*
 * A request for the main interstitial, with nothing shown after it but the work that follows.
 */
package display;

import android.app.Activity;

public final class SimpleInterstitialConfig extends ShowConfig<SimpleInterstitialConfig> {
    public SimpleInterstitialConfig(Activity activity) {
        super(activity);
    }
}
