/*
 * Holds the app's ad state, partly in static fields and holders and partly in a lazily created
 * singleton that owns the ad pools, and routes full-screen and rewarded ad requests through them.
 * Static setters and copyFrom calls fill long-lived holders. ensureInitialized clears the run's
 * flags once, until resetInitialized allows it again, then derives the launch count and runs
 * queued tasks. The instance applies the setup in init, preloads slots in start and drops them in
 * destroy. showAd and showRewardAd take a ready ad from a pool and call the request's onFinished
 * with true when the ad closes, or with false when none could be shown.
 */
package app.ads2;

import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;

import com.google.android.gms.internal.ads.v51;
import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.RequestBuilder;
import com.prisario.adv.shower.ui.SimpleNativeAdActivity;
import com.prisario.test.ActivityAdvTest;
import com.lb.library.AppActivityTracker;

import util.MainThreadExecutor;
import util.Logger;
import app.util4.ToastUtil;

import ads.AdCallbackAdapter;
import ads.AdConfigBuilder;
import ads.AdLifecycleObserver;
import ads.BaseAd;
import adv.pool.AdRouter;
import cache.ProductCache;
import app.core2.AppLog;
import app.core2.ViewUtils;
import config.AdConfig;
import display.EnterAdConfig;
import display.RewardAdConfig;
import display.ShowConfig;
import display.StageStore;

/**
 * 广告管理器
 */
public class AdManager {

    /**
     * These holders are built once and never replaced; the add and set methods copy into them, so
     * objects handed out by the getters stay the live ones.
     */
    private static final AdListener2 adListeners = new AdListener2();
    private static final BannerListener bannerListeners = new BannerListener();
    private static final AdEventSet adEvents = new AdEventSet();
    private static final StatsHolder statsHolder = new StatsHolder();
    private static final PendingTaskQueue pendingTasks = new PendingTaskQueue();
    private static final StageController stageController = new StageController();
    private static final AdCounter adCounter = new AdCounter();
    private static boolean adShowing;
    private static boolean bannerEnabled;
    /**
     * Elapsed-realtime millis stamped by startLoading, so isRecentlyShown is unaffected by
     * wall-clock changes.
     */
    private static long lastShowTime;
    private static boolean firstLaunch;
    private static boolean hasRequest;
    /**
     * Count of successful results seen by onAdResult; from 2 upward, result types 1, 2 and 3 all
     * treat adShowing as true.
     */
    private static int adLoadCount;
    private static boolean preloadEnabled;
    private static boolean splashEnabled = true;
    private static int showCount;

    // ========= 静态状态 =========
    private static boolean initialized;
    private static boolean rewardPending;
    private static int launchCount;
    private static boolean mainShown;
    private static int nestingDepth;
    private static boolean nativeEnabled = true;
    private static boolean paused;
    // ========= reset 延迟任务 =========
    private static boolean resetScheduled;
    private static boolean loadingInProgress;
    /**
     * The flag is cleared first so a later postDelayedReset can schedule again; the persisted
     * pending flag it clears is one of the inputs to hasPendingStages.
     */
    private static final Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            resetScheduled = false;
            app.prefs.AdPrefs.setPending(false);
        }
    };

    /**
     * Clears only the request flags, the load count and the stage state; initialized, the launch
     * count and the other flags are kept, and a scheduled resetTask is not cancelled.
     */
    public static void reset() {
        adShowing = false;
        hasRequest = false;
        adLoadCount = 0;
        stageController.getState().clear();
        StageStore.reset();
    }

    /**
     * 4 秒后执行 resetTask，已排期时不重复排期
     */
    public static void postDelayedReset() {
        // Two calls one second apart post a single task, which runs about four seconds after the
        // first call; the second call does nothing until resetTask runs or cancelScheduledReset
        // clears the flag.
        if (!resetScheduled) {
            resetScheduled = true;
            MainThreadExecutor.getInstance().postDelayed(resetTask, 4000L);
        }
    }

    public static void addAdEvent(AdEventSet set) {
        adEvents.copyFrom(set);
    }

    public static void setPreloadEnabled(boolean enabled) {
        preloadEnabled = enabled;
    }

    public static void addCounterListener(AdCounter counter) {
        adCounter.copyFrom(counter);
    }

    public static void setSplashEnabled(boolean enabled) {
        splashEnabled = enabled;
    }

    public static void addAdListener(AdListener2 listener) {
        adListeners.copyFrom(listener);
    }

    public static void setAdShowing(boolean showing) {
        adShowing = showing;
    }

    public static void setStageListener(StageController controller) {
        stageController.copyFrom(controller);
    }

    public static void addStatsListener(StatsHolder holder) {
        statsHolder.copyFrom(holder);
    }

    public static void setBannerEnabled(boolean enabled) {
        bannerEnabled = enabled;
    }

    public static void setMainShown(boolean shown) {
        mainShown = shown;
    }

    public static void addBannerListener(BannerListener listener) {
        bannerListeners.copyFrom(listener);
    }

    public static void addPendingTask(PendingTaskQueue queue) {
        pendingTasks.copyFrom(queue);
    }

    /**
     * True if either the in-memory stage controller or the persisted flag reports pending stages;
     * ensureInitialized uses this to decide whether the launch count is saved.
     */
    private static boolean hasPendingStages() {
        return stageController.hasPending() || app.prefs.AdPrefs.isPending();
    }

    public static void addShowCount(int count) {
        showCount += count;
    }

    public static void cancelScheduledReset() {
        if (resetScheduled) {
            resetScheduled = false;
            MainThreadExecutor.getInstance().remove(resetTask);
        }
    }

    /**
     * 构建 AdRequest
     * 调试模式下显示 Toast 提示
     */
    public static com.google.android.gms.ads.AdRequest buildAdRequest() {
        // The builder gets no extras here, so the request is the same in debug and release;
        // Logger.debug only adds the toast.
        com.google.android.gms.ads.AdRequest.Builder builder =
                new com.google.android.gms.ads.AdRequest.Builder();

        if (Logger.debug) {
            ToastUtil.showText(AppActivityTracker.getInstance().getApplication(), "请求携带测试设备号");
        }
        return builder.build();
    }

    public static String getDeviceId(android.content.Context ctx) {
        // Android ID 哈希后转大写，获取失败时返回空串
        try {
            String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId != null) {
                return ViewUtils.md5Hex(androidId).toUpperCase();
            }
        } catch (Exception e) {
            Logger.error("RequestBuilder", e);
        }
        // A null ANDROID_ID and any exception both end here, so callers must treat the empty
        // string as no ID.
        return "";
    }

    public static AdEventSet getAdEvents() {
        return adEvents;
    }

    public static AdCounter getAdCounter() {
        return adCounter;
    }

    public static AdListener2 getAdListeners() {
        return adListeners;
    }

    public static StageController getStageController() {
        return stageController;
    }

    public static StatsHolder getStatsHolder() {
        return statsHolder;
    }

    public static BannerListener getBannerListeners() {
        return bannerListeners;
    }

    public static boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    public static boolean isSplashEnabled() {
        return splashEnabled;
    }

    /**
     * Because ensureInitialized runs first, the first read in a process performs the full reset
     * and runs any queued tasks before answering.
     */
    public static boolean isAdShowing() {
        ensureInitialized();
        return adShowing;
    }

    /**
     * Example: startLoading at 10000 ms; a check at 11500 gives 1500 < 2000, so true; a check at
     * 12000 gives 2000, so false.
     */
    public static boolean isRecentlyShown() {
        return SystemClock.elapsedRealtime() - lastShowTime < 2000L;
    }

    public static boolean isFirstLaunch() {
        return firstLaunch;
    }

    public static boolean isAdEventReady() {
        return adListeners.isReady();
    }

    public static boolean isBannerEnabled() {
        return bannerEnabled;
    }

    public static boolean isMainShown() {
        return mainShown;
    }

    /**
     * 确保初始化完成：仅首次调用时重置所有静态状态
     */
    public static void ensureInitialized() {
        if (initialized) return;
        initialized = true;
        adShowing = false;
        hasRequest = false;
        rewardPending = false;
        loadingInProgress = false;
        showCount = 0;
        splashEnabled = true;
        nativeEnabled = true;
        adLoadCount = 0;
        nestingDepth = 0;
        paused = false;
        stageController.getState().clear(); // reset
        SimpleNativeAdActivity.resetState();

        // The stored count plus one: a stored 0 gives 1 and firstLaunch true, a stored 3 gives 4.
        // It is written back only when stages are pending, so otherwise the stored value does not
        // advance here.
        launchCount = app.prefs.AdPrefs.getLaunchCount() + 1;
        firstLaunch = launchCount <= 1;
        if (hasPendingStages()) {
            app.prefs.AdPrefs.setLaunchCount(launchCount);
        }
        StageStore.reset();
        // 刷新待处理任务队列
        if (!pendingTasks.getTasks().isEmpty()) {
            pendingTasks.runAll();
        }
    }

    /**
     * The next ensureInitialized, including the one inside isAdShowing, then repeats the full
     * reset and recounts the launch.
     */
    public static void resetInitialized() {
        initialized = false;
    }

    public static void flushPending() {
        if (!pendingTasks.getTasks().isEmpty()) {
            pendingTasks.runAll();
        }
    }

    public static void decrementDepth() {
        nestingDepth--;
    }

    public static void incrementDepth() {
        nestingDepth++;
    }

    /**
     * Type 0 sets adShowing on success and hasRequest on failure. Type 1 sets hasRequest to the
     * failure flag and overwrites adShowing with count >= 2, so it can clear it. Type 2 only ever
     * sets adShowing. Any other type only counts successes. Trace from zero: onAdResult(1, true)
     * gives count 1 and adShowing false; a second call gives count 2 and adShowing true.
     */
    public static void onAdResult(int type, boolean success) {
        if (success) adLoadCount++;
        if (type == 0) {
            if (success) {
                adShowing = true;
                hasRequest = false;
            } else {
                hasRequest = true;
            }
        } else if (type == 1) {
            if (success) hasRequest = false;
            else hasRequest = true;
            adShowing = adLoadCount >= 2;
        } else if (type == 2) {
            if (adLoadCount >= 2) {
                adShowing = true;
                hasRequest = false;
            } else if (success) {
                hasRequest = false;
            } else {
                hasRequest = true;
            }
        } else if (type == 3) {
            if (success || adLoadCount >= 2) adShowing = true;
            // Forcing the count to 2 means every later type 1 or 2 result reports adShowing true
            // until reset zeroes the count.
            adLoadCount = 2;
            hasRequest = false;
        }
    }

    public static void startLoading(Context context) {
        lastShowTime = SystemClock.elapsedRealtime();
        ToastUtil.show(context, AdConfig.toastMessage);
    }

    // ========= the manager instance =========
    private static volatile AdManager instance;

    /** The time of the last tap of the ad test screen's gesture, and how many came quickly. */
    public long lastLoadTime;
    public int loadCount;
    /** The ad pools, by slot. */
    public final AdRouter adLoader = new AdRouter();
    /** The in-app review client (b) and its prefetched review info (c), kept for the rate dialog. */
    public final v51 nativeAdCache = new v51();
    /** The state of the ad slots. */
    public final ProductCache slots = new ProductCache(2);
    /** The ad setup in use, as the ad test screen shows it. */
    public AdConfigHolder config;
    /**
     * When true, showAd finishes EnterAdConfig requests at once with false, without taking an ad.
     */
    private boolean enterAdHidden;
    private boolean exitEnabled = true;
    /**
     * Ensures a single AdLifecycleObserver is registered however often init runs.
     */
    private boolean observing;

    public static AdManager getInstance() {
        // Double-checked locking: the unlocked read skips the lock once the instance exists, and
        // the second check stops two threads from both constructing it; the volatile field makes
        // the finished object visible to other threads.
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public AdRouter getLoader() {
        return adLoader;
    }

    /**
     * Falls back to AdConfigHolder.current() when init has not set config; that first value is
     * kept until init replaces it.
     */
    public AdConfigHolder getConfig() {
        if (config == null) {
            config = AdConfigHolder.current();
        }
        return config;
    }

    /** Sets the ad layer up from the app's setup and follows the app's screens for app open ads. */
    public void init(Context context, AdConfigBuilder builder) {
        builder.apply();
        config = AdConfigHolder.current();
        if (!observing) {
            observing = true;
            AppActivityTracker.getInstance().addCallback(new AdLifecycleObserver());
        }
    }

    /** The main screen is up: ads may be asked for, and the setup's slots are preloaded. */
    public void start() {
        setMainShown(true);
        adLoader.preloadAll(false);
    }

    public boolean isReady(String slot) {
        return adLoader.isReady(slot);
    }

    public void setEnterAdHidden(boolean hidden) {
        enterAdHidden = hidden;
    }

    /** The start of the app has passed its ad step. */
    public void onEnterAdClosed() {
        setAdShowing(true);
    }

    public void setExitEnabled(boolean enabled) {
        exitEnabled = enabled;
    }

    public boolean isExitEnabled() {
        return exitEnabled;
    }

    /** No more ads in this run (the user became VIP): requests stop and the ad views refresh. */
    public void destroy() {
        setMainShown(false);
        adLoader.clearCache();
        AdContainers.refreshAll();
    }

    /**
     * Shows the slot's full-screen ad on the request's screen when one is ready; the work that
     * follows the request runs once the ad closes, or at once when no ad is shown (none ready, the
     * start ad hidden, or a feature use that does not ask).
     */
    public void showAd(String slot, ShowConfig request) {
        Activity activity = request.activity;
        // Only a StageStore request can decline, through countUse; any other ShowConfig always
        // asks. countUse is evaluated before the activity check, so for a StageStore request it
        // runs on every call, even when the activity is null.
        boolean asks = !(request instanceof StageStore) || ((StageStore) request).countUse();
        if (!asks || activity == null || (request instanceof EnterAdConfig && enterAdHidden)) {
            request.onFinished(false);
            return;
        }
        // An empty pool gives null, and the request finishes at once with false.
        BaseAd ad = adLoader.tryTakeAd(slot, null);
        if (ad == null) {
            request.onFinished(false);
            return;
        }
        ad.addListener(new AdCallbackAdapter() {
            @Override
            public void onAdClosed() {
                request.onFinished(true);
            }
        });
        ad.show(activity);
        // A state below STATE_USED after show means the ad did not start, so the follow-up work
        // runs now with false.
        if (ad.getState() < BaseAd.STATE_USED) {
            request.onFinished(false);
        }
    }

    /** Shows the rewarded ad of the first rewarded slot configured; with none, the work that follows runs at once. */
    public void showRewardAd(Activity activity, RewardAdConfig request) {
        // Only the first group of type 5 is used: the break stops the loop there, so later type-5
        // groups are never tried, even when the first has no ready ad.
        for (AdmobIdGroup group : RequestBuilder.getAdmobIdGroups().values()) {
            if (group.getType() == 5) {
                BaseAd ad = adLoader.tryTakeAd(group.getName(), null);
                if (ad != null) {
                    ad.addListener(new AdCallbackAdapter() {
                        @Override
                        public void onAdClosed() {
                            request.onFinished(true);
                        }
                    });
                    ad.show(activity);
                    // Returning skips the final onFinished(false); the close listener reports true
                    // instead.
                    if (ad.getState() >= BaseAd.STATE_USED) {
                        return;
                    }
                }
                break;
            }
        }
        request.onFinished(false);
    }

    /**
     * In a company build, five quick taps near the top of a screen (each within a second of the
     * last) open the ad test screen.
     */
    public void onTouchEvent(Activity activity, MotionEvent event) {
        if (!AppLog.inCompany || event.getAction() != MotionEvent.ACTION_DOWN
                || event.getY() > ViewUtils.dpToPx(activity, 80.0f)) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // Taps at 0, 600, 1200, 1800 and 2400 ms give counts 1 to 5 and open the screen. A gap of
        // 1000 ms or more restarts the count at 1.
        if (now - lastLoadTime < 1000) {
            loadCount++;
            if (loadCount >= 5) {
                loadCount = 0;
                ViewUtils.startActivitySafely(activity, new Intent(activity, ActivityAdvTest.class));
            }
        } else {
            loadCount = 1;
        }
        lastLoadTime = now;
    }
}
