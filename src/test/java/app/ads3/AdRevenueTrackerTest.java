package app.ads3;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.ResponseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Paid impressions in USD add up to a day total, which a new day restarts, and to an accumulator
 * that is reported and emptied at 0.01 USD; other currencies count for nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRevenueTrackerTest {

    @Test
    public void keepsTheDayTotalAndTheAccumulator() {
        AdRevenueTracker tracker = AdRevenueTracker.getInstance();
        ResponseInfo info = new ResponseInfo("adapter");
        tracker.onAdPaid(2, new AdValue(0, "EUR", 5000), info);
        assertEquals(0f, tracker.prefs.getFloatPref("current_one_day_revenue_cache", 0f), 1e-6);

        tracker.onAdPaid(2, new AdValue(0, "USD", 7000), info);
        tracker.onAdPaid(2, new AdValue(0, "USD", 4000), info);
        assertEquals(0.011f, tracker.prefs.getFloatPref("current_one_day_revenue_cache", 0f), 1e-6);
        assertEquals(0f, tracker.prefs.getFloatPref("taichi_troas_cache", -1f), 1e-6);

        tracker.prefs.putStringPref("previous_one_day_date", "2000-1-1");
        tracker.onAdPaid(2, new AdValue(0, "USD", 2000), info);
        assertEquals(0.002f, tracker.prefs.getFloatPref("current_one_day_revenue_cache", 0f), 1e-6);
        assertEquals(0f, tracker.prefs.getFloatPref("previous_one_day_revenue_cache", -1f), 1e-6);
        assertEquals(0.002f, tracker.prefs.getFloatPref("taichi_troas_cache", 0f), 1e-6);
    }
}
