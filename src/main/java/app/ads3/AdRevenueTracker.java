/*
 * Turns each paid ad impression, priced in USD, into Firebase Analytics revenue events and keeps
 * running revenue totals in the preference store. onAdPaid logs the single impression first, then
 * updates a per-day total that is keyed by a local date string. On the first impression of a new
 * day it reports which daily thresholds the stored totals crossed. It also adds to a separate
 * accumulator that is flushed as an event each time it reaches 0.01. All preference writes are
 * gathered in one map and stored together at the end, and every event goes through logEvent.
 */
package app.ads3;

import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.internal.measurement.q6;
import com.google.android.gms.internal.measurement.w6;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import app.core2.ActivityTracker;
import app.core2.AppLog;

import app.store.AppStore;

public final class AdRevenueTracker {
    /**
     * Daily revenue thresholds in USD, paired by index with {@link #REVENUE_EVENT_NAMES}.
     */
    public static final float[] REVENUE_THRESHOLDS = {
            0.08f,
            0.05f,
            0.04f,
            0.02f,
            0.01f
    };

    /**
     * Same order as REVENUE_THRESHOLDS, whose values fall from highest to lowest, so index 0 is
     * the top bucket.
     */
    public static final String[] REVENUE_EVENT_NAMES = {
            "AdLTV_OneDay_Top10Percent",
            "AdLTV_OneDay_Top20Percent",
            "AdLTV_OneDay_Top30Percent",
            "AdLTV_OneDay_Top40Percent",
            "AdLTV_OneDay_Top50Percent"
    };

    public final AppStore prefs = new AppStore("preference_admob_analytics");
    public FirebaseAnalytics analytics;

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to every
     * thread.
     */
    public static volatile AdRevenueTracker instance = null;

    public static AdRevenueTracker getInstance() {
        if (instance == null) {
            synchronized (AdRevenueTracker.class) {
                if (instance == null) {
                    instance = new AdRevenueTracker();
                }
            }
        }
        return instance;
    }

    public final void onAdPaid(
            int adFormat,
            AdValue value,
            ResponseInfo responseInfo
    ) {
        // Any other currency returns before any event is logged or any cache changes.
        if (!"USD".equals(value.getCurrencyCode())) {
            return;
        }
        if (AppLog.inCompany) {
            return;
        }
        // Collects every preference change so that putPreferences at the end writes them all in
        // one call.
        final HashMap<String, Object> updates = new HashMap<>();

        // For example, 25000 micros gives 0.025 USD.
        final float valueInMicros = value.getValueMicros() / 1000000f;
        final Bundle eventValues = new Bundle();
        eventValues.putDouble(FirebaseAnalytics.Param.VALUE, valueInMicros);
        eventValues.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        eventValues.putInt("precisionType", value.getPrecisionType());
        eventValues.putString("adNetwork", responseInfo.getMediationAdapterClassName());
        logEvent(eventValues, "Ad_Impression_Revenue");

        final Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(System.currentTimeMillis());
        // The month is 0-based in Calendar, hence +1. There is no zero padding, and the string is
        // only ever compared for equality.
        final String date = instance.get(Calendar.YEAR)
                + "-" + (instance.get(Calendar.MONTH) + 1)
                + "-" + instance.get(Calendar.DATE);
        // The first call ever stores today's date, so it takes the same-day branch.
        String oneDateDate = prefs.getStringPref("previous_one_day_date", null);
        if (oneDateDate == null) {
            oneDateDate = date;
            updates.put("previous_one_day_date", date);
        }

        final float currentOneDayRevenueCache = prefs.getFloatPref("current_one_day_revenue_cache", 0f);
        if (date.equals(oneDateDate)) {
            // previous keeps the total before this impression, so previous and current bracket the
            // most recent addition.
            updates.put("previous_one_day_revenue_cache", currentOneDayRevenueCache);
            updates.put("current_one_day_revenue_cache", currentOneDayRevenueCache + valueInMicros);
        } else {
            // A new day resets the totals and starts from this impression's value. The checks
            // below still read the stored values from the last active day.
            updates.put("previous_one_day_revenue_cache", 0f);
            updates.put("current_one_day_revenue_cache", valueInMicros);
            updates.put("previous_one_day_date", date);

            boolean logNeverContainingOther = true;
            for (int i=0, n=REVENUE_THRESHOLDS.length;i<n;i++) {
                final float threshold = REVENUE_THRESHOLDS[i];
                // Event i fires for each threshold the day total reached. For example, a total of
                // 0.045 fires 0.04, 0.02 and 0.01 (Top30Percent to Top50Percent).
                if (!(currentOneDayRevenueCache >= threshold)) {
                    continue;
                }
                final Bundle values = new Bundle();
                values.putDouble(FirebaseAnalytics.Param.VALUE, REVENUE_THRESHOLDS[i]);
                values.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                logEvent(values, REVENUE_EVENT_NAMES[i]);
                logNeverContainingOther = false;
            }
            // This runs when no threshold was reached, and it reports the whole stored day total.
            if (logNeverContainingOther) {
                final Bundle values = new Bundle();
                values.putDouble(FirebaseAnalytics.Param.VALUE, currentOneDayRevenueCache);
                values.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                logEvent(values, "AdLTV_OneDay_TopOther");
            }
        }

        // Accumulated revenue is reported once it reaches 0.01 USD, then reset.
        final float tTroasCache = prefs.getFloatPref("taichi_troas_cache", 0f);
        final float newTTroasCache = tTroasCache + valueInMicros;
        // For example, 0.007 plus 0.004 gives 0.011, which logs 0.011 and resets the accumulator
        // to 0.
        if (newTTroasCache < 0.01f) {
            updates.put("taichi_troas_cache", newTTroasCache);
        } else {
            updates.put("taichi_troas_cache", 0f);
            final Bundle values = new Bundle();
            values.putDouble(FirebaseAnalytics.Param.VALUE, newTTroasCache);
            values.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
            logEvent(values,"Total_Ads_Revenue_001");
        }
        prefs.putPreferences(updates);
    }

    public final void logEvent(Bundle bundle, String event) {
        // The analytics instance is created lazily from the tracked Application. Until one exists,
        // events are silently dropped.
        if (analytics == null) {
            final Application application = ActivityTracker.getInstance().getApplication();
            if (application != null) {
                analytics = FirebaseAnalytics.getInstance(application);
            }
        }
        if (analytics != null) {
            final w6 measurement = analytics.a;
            measurement.a(new q6(measurement, null, event, bundle, false));
        }
    }
}
