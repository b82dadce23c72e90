/*
 * A request for the main interstitial that, once the ad has closed, hands the screen to onClosed
 * (which opens the full-screen native ad); with no ad shown only the work that follows runs.
 */
package display;

import android.app.Activity;

import java.util.function.Consumer;

public final class MainInterstitialConfig extends ShowConfig<MainInterstitialConfig> {
    public Consumer<Activity> onClosed;

    public MainInterstitialConfig(Activity activity) {
        super(activity);
    }

    public MainInterstitialConfig setOnClosed(Consumer<Activity> onClosed) {
        this.onClosed = onClosed;
        return this;
    }

    @Override
    public void onFinished(boolean adShown) {
        if (adShown && onClosed != null && activity != null) {
            onClosed.accept(activity);
        }
        super.onFinished(adShown);
    }
}
