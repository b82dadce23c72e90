/*
 * A request for the interstitial shown when the app starts; it may be skipped (skippable) when it
 * is not ready in time.
 */
package display;

import android.app.Activity;

public final class EnterAdConfig extends ShowConfig<EnterAdConfig> {
    public boolean skippable;

    public EnterAdConfig(Activity activity) {
        super(activity);
    }

    public EnterAdConfig setSkippable(boolean skippable) {
        this.skippable = skippable;
        return this;
    }
}
