/*
 * Turns each paid ad impression into Firebase Analytics events and keeps running revenue totals in
 * a preference store. onPaidEvent is the entry point. It filters to USD revenue and logs a
 * per-impression event. It then adds to a daily total that is graded against the threshold table
 * when the calendar day changes, and to a second running total that is sent as an event once it
 * reaches 0.01. Every event passes through logEvent, which creates the Firebase instance on first
 * use.
 */
package ad.analytics;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.ResponseInfo;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.lb.library.AppActivityTracker;

import util.Logger;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import app.ads2.AdManager;

import preference.PreferenceBase;

public class AdAnalyticsHelper {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance to another thread.
     */
    private static volatile AdAnalyticsHelper sInstance;

    /**
     * 广告变现数据缓存
     */
    private final PreferenceBase mPreferences;

    /**
     * Must stay the same length as adsLtvEventNames and in descending order, because the loop in
     * onPaidEvent pairs them by index and fires every threshold the daily total meets.
     */
    private final static float[] adsLtvThresholds = {0.08f, 0.05f, 0.04f, 0.02f, 0.01f}; // 阈值，每个阈值对应 adsLtvEventNames 中同位置的事件
    private final static String[] adsLtvEventNames = {"AdLTV_OneDay_Top10Percent", "AdLTV_OneDay_Top20Percent", "AdLTV_OneDay_Top30Percent", "AdLTV_OneDay_Top40Percent", "AdLTV_OneDay_Top50Percent"};

    /**
     * Created lazily in logEvent, because the application may not be available when the singleton
     * is built.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    public static AdAnalyticsHelper getInstance() {
        if (sInstance == null) {
            synchronized (AdAnalyticsHelper.class) {
                if (sInstance == null) {
                    sInstance = new AdAnalyticsHelper();
                }
            }
        }
        return sInstance;
    }

    private AdAnalyticsHelper() {
        // All revenue caches read and written by onPaidEvent live under this one preference name.
        mPreferences = new PreferenceBase("preference_admob_analytics");
    }

    /**
     * 获取当前日期。
     */
    private String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Month is zero-based in Calendar, hence the +1; parts are not zero-padded, and the string
        // is used only for equality checks against the stored date.
        return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Maps the numeric ad type to a readable name, used only in debug logging.
     */
    private String getAdTypeName(int adType) {
        switch (adType) {
            case 1:
                return "Banner";
            case 2:
                return "Interstitial";
            case 3:
                return "Rectangle";
            case 4:
                return "Native";
            case 5:
                return "Reward";
            case 6:
                return "AppOpen";
            case 7:
                return "RewardInterstitial";
            case 8:
                return "NativeBanner";
            default:
                return "Unknown";
        }
    }

    private void logEvent(String eventName, Bundle bundle) {
        if (Logger.DEBUG) {
            Log.i("AdAnalyticsHelper", "logEvent eventName:" + eventName + " bundle:" + bundle);
        }
        // If no application is available yet, the instance stays null and this event is dropped; a
        // later call retries the lookup.
        if (mFirebaseAnalytics == null) {
            Application application = AppActivityTracker.getInstance().getApplication();
            if (application != null) {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(application);
            }
        }
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(eventName, bundle);
        }
    }

    /**
     * Returns the shared static array itself, so a caller that modifies it changes the thresholds
     * used by every later onPaidEvent call.
     */
    public float[] getAdsLtvThresholds() {
        return adsLtvThresholds;
    }

    public void onPaidEvent(int adType, AdValue adValue, ResponseInfo info) {

        // 打印广告变现的详细信息
        if (Logger.DEBUG) {
            Log.i("AdAnalyticsHelper", "onPaidEvent adType:" + getAdTypeName(adType) + " currencyCode:" + adValue.getCurrencyCode() + " precisionType:" + adValue.getPrecisionType() + " valueMicros:" + String.format("%.6f", adValue.getValueMicros() / 1000000f) + " adNetwork:" + info.getMediationAdapterClassName());
        }


        // Non-USD revenue, a disabled stage controller or test mode skips all events and leaves
        // every cache untouched.
        if ("USD".equals(adValue.getCurrencyCode()) && AdManager.getStageController().isEnabled() && !Logger.TEST_MODE) {

            // 用于暂存缓存
            Map<String, Object> stashCache = new HashMap<>();

            // Micros to currency units, for example 25000 micros becomes 0.025.
            float value = adValue.getValueMicros() / 1000000f;

            // 推送Firebase事件
            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putDouble(FirebaseAnalytics.Param.VALUE, value);
            firebaseBundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
            firebaseBundle.putInt("precisionType", adValue.getPrecisionType());
            firebaseBundle.putString("adNetwork", info.getMediationAdapterClassName());
            logEvent("Ad_Impression_Revenue", firebaseBundle);


            // 记录时间信息
            String currentDate = getCurrentDate();
            // On the very first call no date is stored, so today is used and saved, and that first
            // impression is counted as same-day revenue.
            String previousDate = mPreferences.getString("previous_one_day_date", null);
            if (previousDate == null) {
                previousDate = currentDate;
                stashCache.put("previous_one_day_date", previousDate);
            }

            float previousAdsLTV = mPreferences.getFloat("previous_one_day_revenue_cache", 0f);
            float currentAdsLTV = mPreferences.getFloat("current_one_day_revenue_cache", 0f);

            // Same day: accumulate. Different day: the stored current total is yesterday's final
            // figure, which is reported before the new day starts from this impression's value.
            if (currentDate.equals(previousDate)) {

                float updatedAdsLTV = currentAdsLTV + value;

                // The previous cache is written here and read back only for the debug log below;
                // it takes no part in the threshold decisions.
                stashCache.put("previous_one_day_revenue_cache", currentAdsLTV);
                stashCache.put("current_one_day_revenue_cache", updatedAdsLTV);


                if (Logger.DEBUG) {
                    Log.i("AdAnalyticsHelper", "save oneDayEvent previousAdsLTV:" + String.format("%.6f", currentAdsLTV) + " currentAdsLTV:" + String.format("%.6f", updatedAdsLTV));
                }
            } else {
                // Stays true only if the previous day's total fell below every threshold, which
                // selects the TopOther event instead.
                boolean isLowerThanMinThreshold = true;

                stashCache.put("previous_one_day_revenue_cache", 0f);
                stashCache.put("current_one_day_revenue_cache", value);
                stashCache.put("previous_one_day_date", currentDate);


                // 以上一天的结果来推送事件
                float[] adsLtvThresholds = getAdsLtvThresholds();
                // Thresholds are checked independently, so one total can fire several events; a
                // total of 0.045 meets 0.04, 0.02 and 0.01 and sends the last three event names.
                for (int i = 0; i < adsLtvThresholds.length; i++) {
                    if (currentAdsLTV >= adsLtvThresholds[i]) {
                        Bundle firebaseInnerBundle = new Bundle();
                        firebaseInnerBundle.putDouble(FirebaseAnalytics.Param.VALUE, adsLtvThresholds[i]);
                        firebaseInnerBundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                        logEvent(adsLtvEventNames[i], firebaseInnerBundle);

                        isLowerThanMinThreshold = false;
                    }
                }

                // Below the smallest threshold, the event carries the actual total rather than a
                // threshold value.
                if (isLowerThanMinThreshold) {
                    Bundle firebaseInnerBundle = new Bundle();
                    firebaseInnerBundle.putDouble(FirebaseAnalytics.Param.VALUE, currentAdsLTV);
                    firebaseInnerBundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                    logEvent("AdLTV_OneDay_TopOther", firebaseInnerBundle);
                }

                if (Logger.DEBUG) {
                    Log.i("AdAnalyticsHelper", "push oneDayEvent previousAdsLTV:" + String.format("%.5f", previousAdsLTV) + " currentAdsLTV:" + String.format("%.5f", currentAdsLTV) + " isLowerThanMinThreshold:" + isLowerThanMinThreshold + " adsLTVThreshold:" + Arrays.toString(adsLtvThresholds));
                }
            }


            // 处理troasAdsRevenue
            float currentTaichiTroasCache = mPreferences.getFloat("taichi_troas_cache", 0f);
            // This total is separate from the daily one and does not reset when the date changes.
            currentTaichiTroasCache += value;
            if (Logger.DEBUG) {
                Log.i("AdAnalyticsHelper", "currentTaichiTroasCache:" + String.format("%.5f", currentTaichiTroasCache));
            }

            // Below 0.01, the sum is carried forward. For example, 0.004 plus 0.004 stores 0.008,
            // and a further 0.004 reaches 0.012, which is sent and resets the cache to zero.
            if (currentTaichiTroasCache < 0.01f) {
                stashCache.put("taichi_troas_cache", currentTaichiTroasCache);
            } else {
                stashCache.put("taichi_troas_cache", 0f);

                // The event value is the whole accumulated sum, not 0.01. The stashed values,
                // including this reset, are written in the single putValues call that ends the
                // method.
                Bundle firebaseAdRevenueBundle = new Bundle();
                firebaseAdRevenueBundle.putDouble(FirebaseAnalytics.Param.VALUE, currentTaichiTroasCache);
                firebaseAdRevenueBundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                logEvent("Total_Ads_Revenue_001", firebaseAdRevenueBundle);
            }

            // 提交缓存到存储
            mPreferences.putValues(stashCache);
        }
    }
}
