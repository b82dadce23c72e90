package app.ads2;

import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;

import com.prisario.adv.shower.ui.SimpleNativeAdActivity;
import com.lb.library.AppActivityTracker;

import app.common.HashUtil;
import util.MainThreadExecutor;
import util.Logger;
import app.util4.ToastUtil;

import app.adconfig.AdConfig;

/**
 * 广告管理器
 */
public abstract class AdManager {

    private static final AdListener2 adListeners = new AdListener2();
    private static final BannerListener bannerListeners = new BannerListener();
    private static final AdEventSet adEvents = new AdEventSet();
    private static final StatsHolder statsHolder = new StatsHolder();
    private static final PendingTaskQueue pendingTasks = new PendingTaskQueue();
    private static final StageController stageController = new StageController();
    private static final AdCounter adCounter = new AdCounter();
    private static boolean adShowing;
    private static boolean bannerEnabled;
    private static long lastShowTime;
    private static boolean firstLaunch;
    private static boolean hasRequest;
    private static int loadCount;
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
    private static final Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            resetScheduled = false;
            app.prefs.AdPrefs.setPending(false);
        }
    };

    public static void reset() {
        adShowing = false;
        hasRequest = false;
        loadCount = 0;
        stageController.getState().clear();
        app.stage.StageStore.reset();
    }

    /**
     * 4 秒后执行 resetTask，已排期时不重复排期
     */
    public static void postDelayedReset() {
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
                return HashUtil.hash(androidId).toUpperCase();
            }
        } catch (Exception e) {
            Logger.error("RequestBuilder", e);
        }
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

    public static boolean isAdShowing() {
        ensureInitialized();
        return adShowing;
    }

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
        loadCount = 0;
        nestingDepth = 0;
        paused = false;
        stageController.getState().clear(); // reset
        SimpleNativeAdActivity.resetState();

        launchCount = app.prefs.AdPrefs.getLaunchCount() + 1;
        firstLaunch = launchCount <= 1;
        if (hasPendingStages()) {
            app.prefs.AdPrefs.setLaunchCount(launchCount);
        }
        app.stage.StageStore.reset();
        // 刷新待处理任务队列
        if (!pendingTasks.getTasks().isEmpty()) {
            pendingTasks.runAll();
        }
    }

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

    public static void onAdResult(int type, boolean success) {
        if (success) loadCount++;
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
            adShowing = loadCount >= 2;
        } else if (type == 2) {
            if (loadCount >= 2) {
                adShowing = true;
                hasRequest = false;
            } else if (success) {
                hasRequest = false;
            } else {
                hasRequest = true;
            }
        } else if (type == 3) {
            if (success || loadCount >= 2) adShowing = true;
            loadCount = 2;
            hasRequest = false;
        }
    }

    public static void startLoading(Context context) {
        lastShowTime = SystemClock.elapsedRealtime();
        ToastUtil.show(context, AdConfig.toastMessage);
    }
}
