/*
 * Initialises ads for the test application, asks the helper for four kinds of ad on a created
 * welcome screen, and checks that with nothing loaded every continuation runs once, in the order
 * requested.
 */
package app.color;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.prisario.music.activity.WelcomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** With no ad filled, the welcome, feature and exit interstitials and the rewarded ad each let the flow go on through their callbacks. */
@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {

    @Test
    public void interstitialsWithNoFillRunTheirCallbacks() throws Exception {
        AdHelper.initAds(RuntimeEnvironment.getApplication());
        // The activity is only created, not started or resumed; it gives each helper call an
        // Activity to attach to.
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).create().get();
        List<String> ran = new ArrayList<>();
        AdHelper.showEnterInterstitial(activity, () -> ran.add("enter"));
        AdHelper.showFeatureAdWithCallback(activity, true, () -> ran.add("feature"));
        AdHelper.showExitInterstitial(activity, () -> ran.add("exit"));
        AdHelper.showRewardAd(activity, () -> ran.add("reward"));
        // Ten rounds of a real 50 ms sleep followed by 10 s of looper time let background ad-load
        // attempts fail and post their results to the main thread, and let any timeouts expire.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        }
        // The assertion requires each callback exactly once, in the same order as the requests
        // above.
        assertEquals(List.of("enter", "feature", "exit", "reward"), ran);
    }
}
