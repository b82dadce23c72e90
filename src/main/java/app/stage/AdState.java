/*
 * Holds the process-wide ad state as static flags and shared helper objects. recordPageResult
 * stores each page's result in the scan task's TaskMap and sets adsUnlocked from it, and canShowAd
 * reads the same counters. resetState runs once per process to clear that map, bump the stored app
 * open count and refresh the stage levels. The restore methods copy saved state into the shared
 * instances in place, so existing references to them stay valid.
 */
package app.stage;

import app.ads.AdDisplayController;

import app.task.AdSignalManager;
import app.task.StartupTask;

import app.database.MediaScanTask;

import app.rate.AppUtils;

import app.stage.TaskMap;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.ads.AdRequest;
import com.prisario.adv.shower.ui.SimpleNativeAdActivity;

import java.util.HashMap;
import java.util.LinkedHashMap;

import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.core2.ObjectRegistry;
import app.core2.TaggedHolder;
import app.core2.ViewUtils;

import format.StringUtils;


public abstract class AdState {

    public static boolean adsUnlocked;

    public static boolean firstLaunch;

    public static boolean showEnabled = true;

    /** Whether ads may be shown in this run; the first screen after the start turns it on. */
    public static boolean adEnabled;

    /** Whether the rate dialog may still show in this run. */
    public static boolean canShow = true;

    /** When the exit path last showed its "tap again" toast. */
    public static long lastShownTime;

    /** Whether the exit flow has reset the ad counters. */
    public static boolean resetDone;

    public static boolean splashShowing;

    public static boolean adShowing;

    public static boolean appInBackground;

    public static final AdSignalManager signalManager = new AdSignalManager(12);

    /**
     * List-backed config, so add can be called on it.
     */
    public static final StageConfig pendingItems = new StageConfig(2);

    /**
     * Its data stays null, so neither add nor computeStageChanges can be called on it.
     */
    public static final StageConfig defaultConfig = new StageConfig();

    /**
     * Map-backed config seeded with every stage unforced and at level 1.
     */
    public static final StageConfig stageConfig = new StageConfig(0);

    public static final MediaScanTask scanTask = new MediaScanTask(7);

    public static boolean initialized;

    public static long lastShowTime;

    public static boolean delayedTaskScheduled;

    public static final StartupTask startupTask = new StartupTask(16);

    /**
     * The welcome and guide pages are always allowed; any other page is allowed only if the last
     * recorded result was not positive and fewer than two have been positive. The getClass call
     * throws NullPointerException early if the payload is null.
     */
    public static boolean canShowAd(String str) {
        TaskMap taskMap = (TaskMap) scanTask.payload;
        taskMap.getClass();
        return "welcome".equals(str) || "guide".equals(str) || (!taskMap.lastPositive && taskMap.positiveCount < 2);
    }

    /**
     * A welcome result alone decides adsUnlocked. On any other page it is true once two positives
     * have been counted or when home itself is positive. Otherwise it follows the stored language
     * result. For example, a positive guide followed by a negative home gives a count of 1, so the
     * flag follows language, and a missing language entry yields false.
     */
    public static void recordPageResult(int result, String str) {
        TaskMap taskMap = (TaskMap) scanTask.payload;
        LinkedHashMap linkedHashMap = (LinkedHashMap) taskMap.results;
        linkedHashMap.put(str, result);
        boolean positive = StringUtils.isPositive(result);
        if (positive) {
            taskMap.positiveCount++;
        }
        taskMap.lastPositive = positive;
        if (!"welcome".equals(str)) {
            if (taskMap.positiveCount < 2 && (!"home".equals(str) || !positive)) {
                Integer language = (Integer) linkedHashMap.get("language");
                positive = language != null && StringUtils.isPositive(language);
            } else {
                positive = true;
            }
        }
        adsUnlocked = positive;
    }

    public static AdRequest buildAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (AppLog.inCompany) {
            ViewUtils.showToast(ActivityTracker.getInstance().getApplication(), "请求携带测试设备号");
        }
        return builder.build();
    }

    /**
     * Returns the uppercase MD5 hex of ANDROID_ID, or an empty string when it is null or the
     * lookup throws.
     */
    public static String getDeviceId(Context context) {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            if (androidId != null) {
                return ViewUtils.md5Hex(androidId).toUpperCase();
            }
            return "";
        } catch (Exception e) {
            boolean logEnabled = AppLog.inCompany;
            return "";
        }
    }

    /**
     * Guarded by initialized, so later calls do nothing. The open count is written back
     * incremented, and firstLaunch holds only when that new count is 1 or less.
     */
    public static void resetState() {
        if (!initialized) {
            initialized = true;
            adsUnlocked = false;
            showEnabled = true;
            TaskMap taskMap = (TaskMap) scanTask.payload;
            taskMap.positiveCount = 0;
            taskMap.lastPositive = false;
            ((LinkedHashMap) taskMap.results).clear();
            int requestCount = SimpleNativeAdActivity.requestCount;
            ObjectRegistry.registry.remove("com.prisario.ads.admob_native_listener");
            int openCount = AppUtils.getAppOpenCount() + 1;
            firstLaunch = openCount <= 1;
            AppUtils.getAdvertisementPrefs().putIntPref(openCount, "app_open_count");
            AdDisplayController.showCount = 0;
            AdDisplayController.frequencyEnabled = true;
            AdDisplayController.initialized = false;
            // Updates the stored stage levels; the returned changes are not used here.
            stageConfig.computeStageChanges().isEmpty();
        }
    }

    /**
     * Posts the startup task once, 4000 ms later; later calls do nothing.
     */
    public static void scheduleDelayedTask() {
        if (!delayedTaskScheduled) {
            delayedTaskScheduled = true;
            TaggedHolder.getInstance().postDelayed2(startupTask, 4000L);
        }
    }

    /**
     * Clears the shared map and refills it instead of replacing it, so holders of the existing map
     * see the restored entries.
     */
    public static void restoreConfig(AdSignalManager adSignalManager) {
        AdSignalManager adSignalManager2 = signalManager;
        adSignalManager2.getClass();
        adSignalManager2.initialized = adSignalManager.initialized;
        LinkedHashMap linkedHashMap = (LinkedHashMap) adSignalManager2.target;
        linkedHashMap.clear();
        linkedHashMap.putAll((LinkedHashMap) adSignalManager.target);
    }

    /**
     * The payload is shared by reference, not copied, while the target map is cleared and refilled
     * in place.
     */
    public static void restoreStageState(MediaScanTask mediaScanTask) {
        MediaScanTask mediaScanTask2 = scanTask;
        mediaScanTask2.getClass();
        mediaScanTask.getClass();
        mediaScanTask2.scanned = mediaScanTask.scanned;
        mediaScanTask2.payload = (TaskMap) mediaScanTask.payload;
        HashMap hashMap = (HashMap) mediaScanTask2.target;
        hashMap.clear();
        hashMap.putAll((HashMap) mediaScanTask.target);
    }
}
