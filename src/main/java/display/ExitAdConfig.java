/*
 * A request for the interstitial shown when the user leaves the app.
 */
package display;

import android.app.Activity;

public final class ExitAdConfig extends ShowConfig<ExitAdConfig> {
    public ExitAdConfig(Activity activity) {
        super(activity);
    }
}
