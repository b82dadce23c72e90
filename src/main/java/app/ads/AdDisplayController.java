/*
 * Decides whether an ad may be shown and shows it. isLoadable compares the static showCount with a
 * threshold chosen from the IntervalConfig rules and stage counters; onAdResult bumps showCount
 * and either shows the cached entry with this as its listener or runs afterCloseAction at once.
 * When an ad loads or opens, onAdFinished resets showCount and clears the first-show flags. The
 * static fields are shared by every instance.
 */
package app.ads;

import android.app.Activity;

import com.prisario.adv.request.RequestBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import ads.AdCallback;
import ads.BaseAd;
import app.rate.AppUtils;
import app.stage.AdState;
import app.stage.TaskMap;
import app.ads2.AdManager;
import app.core2.AppLog;
import app.db.TabManager;
import app.gift.GiftResult;
import format.StringUtils;
import gifts.GiftState;

/**
 * 广告展示控制器
 */
public class AdDisplayController extends TypedHolder implements AdCallback {
    public final Activity activity;
    public final IntervalConfig ruleConfig = new IntervalConfig();
    /**
     * When set, supplies the intervals in place of ruleConfig, while the key still comes from
     * ruleConfig.
     */
    public IntervalConfig fallbackRule;
    /**
     * Runs after an ad closes, or straight away when a result has no cached entry.
     */
    public Runnable afterCloseAction;
    public static int showCount;
    public static boolean frequencyEnabled = true;
    public static boolean welcomeShown;
    /** Cleared by AdState.resetState at the start of each run. */
    public static boolean initialized;

    public AdDisplayController(Activity activity) {
        super(0, false);
        this.activity = activity;
    }

    /**
     * Returns Integer.MIN_VALUE unless the key period + "_count_" + scene exists, e.g.
     * "enter_stage_count_home"; a null scene also gives MIN_VALUE.
     */
    public static int getAdCount(String period, String scene) {
        if (scene == null || !AppUtils.getAdvertisementPrefs().hasPreference(period + "_count_" + scene)) {
            return Integer.MIN_VALUE;
        }
        return AppUtils.getCounterValue(Integer.MIN_VALUE, period, scene);
    }

    /**
     * Resets the counter, turns frequencyEnabled off and welcomeShown on; nothing in this class
     * turns them back.
     */
    private void onAdFinished() {
        boolean inCompany = AppLog.debug;
        showCount = 0;
        if (frequencyEnabled) {
            frequencyEnabled = false;
        }
        if (!welcomeShown) {
            welcomeShown = true;
        }
    }

    @Override
    public final void onAdLoadResult(boolean success) {
        boolean inCompany = AppLog.debug;
    }

    @Override
    public final void onAdClosed() {
        Runnable action = this.afterCloseAction;
        if (action != null) {
            action.run();
        }
        boolean inCompany = AppLog.debug;
    }

    @Override
    public final void onAdOpened() {
        onAdFinished();
    }

    @Override
    public final void onAdLoaded() {
        onAdFinished();
    }

    @Override
    public final boolean isLoadable(String placementId) {
        String placement = (String) target;
        boolean inCompany = AppLog.debug;
        IntervalConfig rule = this.ruleConfig;
        // Nothing is loadable unless RequestBuilder allows an interstitial slot for this placement.
        if (RequestBuilder.isAllowed(2, placement)) {
            IntervalConfig config = this.fallbackRule;
            if (config == null) {
                config = rule;
            }
            String key2 = rule.key;
            TaskMap bVar = (TaskMap) AdState.scanTask.payload;
            // Copies the stage counts so later reads work on a fixed snapshot.
            Map stageCounts = Collections.unmodifiableMap(new LinkedHashMap<>((LinkedHashMap) bVar.results));
            if (key2 != null && AppUtils.getAdvertisementPrefs().hasPreference("interval_" + key2 + "main")) {
                AppUtils.getAdvertisementPrefs().getInt("interval_" + key2 + "main", Integer.MIN_VALUE);
            }
            AdManager.getInstance();
            // The run's state is set up before adEnabled is read.
            AdState.resetState();
            boolean enabled = AdState.adEnabled;
            boolean needWelcome = welcomeShown;
            boolean needFrequency = frequencyEnabled;
            AppUtils.getAppOpenCount();
            getAdCount("enter_stage", key2);
            getAdCount("feature_stage", key2);
            Map result;
            if (stageCounts == null) {
                result = Collections.EMPTY_MAP;
            } else {
                result = Collections.unmodifiableMap(new LinkedHashMap<>(stageCounts));
            }
            int threshold;
            stage: {
                // Early stage: before the welcome flag is set, when the "welcome" result is
                // not positive and the "guide" result is, the threshold is 1; a missing count
                // reads as 0.
                if (!needWelcome) {
                    Integer welcome = (Integer) result.get("welcome");
                    if (!StringUtils.isPositive(welcome == null ? 0 : welcome.intValue())) {
                        Integer guide = (Integer) result.get("guide");
                        if (StringUtils.isPositive(guide == null ? 0 : guide.intValue())) {
                            threshold = 1;
                            break stage;
                        }
                    }
                }
                // Otherwise, with ads enabled, the regular interval applies after welcome and
                // initialInterval before it, if not negative; with ads disabled, firstInterval
                // applies while frequencyEnabled is still set.
                if (enabled) {
                    if (needWelcome) {
                        threshold = config.getInterval();
                    } else {
                        int initial = config.limit;
                        threshold = initial >= 0 ? initial : config.getInterval();
                    }
                } else {
                    threshold = needFrequency ? config.mode : config.getInterval();
                }
            }
            // E.g. with threshold 3, showCount 2 gives false and 3 gives true.
            if (showCount >= threshold) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onAdResult(BaseAd cacheEntry, boolean hasAd) {
        // Counted on every result, even when there is no entry to show.
        showCount++;
        if (cacheEntry != null) {
            // Registers this before showing so onAdClosed can run afterCloseAction later.
            cacheEntry.addListener(this);
            cacheEntry.show(this.activity);
            return;
        }
        if (hasAd) {
            GiftState giftState = (GiftState) TabManager.getInstance().tabLayout;
            String placement = (String) target;
            if (giftState.loaded) {
                ArrayList gifts = ((GiftResult) giftState.result).giftEntities;
            } else {
                new ArrayList<>(0);
            }
            if (RequestBuilder.isAllowed(2, placement)) {
                Object giftData = TabManager.getInstance().dataSource;
            }
        }
        Runnable action = this.afterCloseAction;
        if (action != null) {
            action.run();
        }
    }
}
