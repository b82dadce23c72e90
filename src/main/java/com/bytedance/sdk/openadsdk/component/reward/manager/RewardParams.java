/*
 * Holds the shared state for one showing of a rewarded video or full-screen interstitial ad, and
 * builds the helper objects that act on that state. The constructor derives orientation, ad type
 * and feature flags from the ad model and the type code. It then creates each handler and view
 * with a reference back to this object, so they all read and write the same public fields. A
 * previous instance can be passed in to carry over its dynamic layout and reward handler. Elapsed
 * play time is tracked through startTime and accumulatedTime, and show status through
 * setShowState.
 */
package com.bytedance.sdk.openadsdk.component.reward.manager;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import com.bytedance.sdk.component.utils.DelayedView;
import com.bytedance.sdk.openadsdk.core.model.AdModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardParams {
    public final int adId;
    public final DelayedView executor;
    public final String adType;
    public boolean isPortraitAllowed;
    public final boolean isRewardedVideo;
    public final boolean isLandscapeAllowed;
    public final Context context;
    public final Activity activity;
    public AdModel adModel;
    public boolean isLoaded;
    public boolean isReady;
    public int playbackPosition;
    public int playState;
    public boolean isPlayable;
    public final com.bytedance.sdk.openadsdk.core.adinfo.holder.AdInfoHolder adInfoHolder;
    public com.bytedance.sdk.openadsdk.webview.WebViewHolder webViewHolder;
    public boolean isOfflineEnabled;
    // Screen layout of the show: set and read by RewardFullscreenManager.
    public int orientation;
    public boolean needsPadding;
    public boolean reverseLandscape;
    public float screenRatio;
    public int contentWidth;
    public int contentHeight;
    public com.bytedance.sdk.openadsdk.activity.single.SingleConfig singleConfig;

    // 状态标志：分组使用 AtomicBoolean 保证线程安全
    public final AtomicBoolean isRendered = new AtomicBoolean(false);
    public final AtomicBoolean isInited = new AtomicBoolean(false);
    public final AtomicBoolean isStarted = new AtomicBoolean(false);
    public final AtomicBoolean isClosed = new AtomicBoolean(false);
    public final AtomicBoolean isClicked = new AtomicBoolean(false);
    public final AtomicBoolean isCompleted = new AtomicBoolean(false);
    public final AtomicBoolean isPaused = new AtomicBoolean(false);
    public final AtomicBoolean isError = new AtomicBoolean(false);
    public final AtomicBoolean isReported = new AtomicBoolean(false);
    public final AtomicBoolean isPlayed = new AtomicBoolean(false);
    public final AtomicBoolean isFinished = new AtomicBoolean(false);
    public final AtomicBoolean isAborted = new AtomicBoolean(false);

    public int closeDelay;
    public int maxDuration;
    public boolean isEnded;
    public boolean isSkipped;
    public boolean rewardGranted;
    public float playRatio;
    public boolean isMuted;
    public boolean isPreloaded;
    public boolean isLandscape = false;
    public boolean isShowing = false;
    public int pageCount = 0;
    public int clickCount = 0;
    public int pageIndex = 1;
    public final boolean isFullscreen;
    public final boolean isSettingsEnabled;
    public long lastActionTime = 0L;
    public com.bytedance.sdk.openadsdk.activity.single.PageHost activity2 = null;
    public boolean checkActivity;
    public boolean hasPreviousSession;
    public boolean isEnabled = true;
    public String extraData;
    public com.bytedance.sdk.openadsdk.component.reward.top.TopBarLayout topBarLayout;
    public com.bytedance.sdk.openadsdk.component.reward.callback.RewardCallback rewardCallback;
    public final EventHandler eventHandler;
    public final com.bytedance.sdk.openadsdk.component.reward.view.ContentLayout contentView;
    public final com.bytedance.sdk.openadsdk.component.reward.view.EndCardLayout endCardView;
    public final StateHandler stateHandler;
    public final ResourceLoader resourceLoader;
    public final RewardPlayerProxy playerListener;
    public final com.bytedance.sdk.openadsdk.component.reward.view.DynamicLayout dynamicView;
    public final TimerHandler timerHandler;
    public final PageHandler pageHandler;
    public final CloseHandler closeHandler;
    public final SkipHandler skipHandler;
    public final ResultHandler resultHandler;
    public final RewardHandler rewardHandler;
    public final AdEventHandler adEventHandler;
    /**
     * Reads as -1 until setShowState is first called.
     */
    private int playStatus = -1;
    private String showStateTag = "";
    /**
     * Zero means no show state has been set; hasShowState compares against it.
     */
    private int showState = 0;
    /**
     * Zero means no interval has started yet; updatePlayTime checks for this.
     */
    private long startTime;  // 计时起点
    private long accumulatedTime;  // 累计时间
    public final int rewardType;
    public com.bytedance.sdk.openadsdk.component.reward.RewardVideoPlayer mediaPlayer;
    public com.bytedance.sdk.openadsdk.utils.ForceButtonTracker visibilityTracker;

    public RewardParams(Activity activityRef, DelayedView view, AdModel adModel,
                        com.bytedance.sdk.openadsdk.core.adinfo.holder.AdInfoHolder rewardInfoHolder,
                        int rewardType, boolean isInMultiProcess) {
        // Passes no previous instance, so every view and handler is created fresh.
        this(activityRef, view, adModel, rewardInfoHolder,
                rewardType, isInMultiProcess, null);
    }

    public RewardParams(Activity activityRef, DelayedView view,
                        AdModel adModel, com.bytedance.sdk.openadsdk.core.adinfo.holder.AdInfoHolder rewardInfoHolder,
                        int type, boolean isInMultiProcess,
                        RewardParams prevParams) {
        this.activity = activityRef;
        this.adInfoHolder = rewardInfoHolder;
        this.context = com.bytedance.sdk.openadsdk.core.GlobalConfig.getContext();
        this.adModel = adModel;
        this.rewardType = type;
        this.hasPreviousSession = prevParams != null;
        // Type code rules: 0 allows both orientations, 1 allows only portrait and 2 allows only
        // landscape. For example, type 2 gives isPortraitAllowed false and isLandscapeAllowed
        // true, and any other value leaves both false.
        this.isPortraitAllowed = (type == 0) || (type == 1);
        this.isLandscapeAllowed = (type == 0) || (type == 2);
        this.executor = view;
        this.isFullscreen = isInMultiProcess;
        // Duration slot type 7 marks a rewarded video; any other value is treated as a full-screen
        // interstitial and selects the other adType string.
        this.isRewardedVideo =
                (adModel.getAdSlot().getDurationSlotType() == 7);
        this.adType = isRewardedVideo
                ? "rewarded_video"
                : "fullscreen_interstitial_ad";
        this.isPlayable = adModel.isPlayable();
        this.adId = adModel.getAdId();
        // Both settings lookups key on the ad id as a string, so id 42 is looked up as "42".
        this.isOfflineEnabled = com.bytedance.sdk.openadsdk.core.GlobalConfig.getSdkSettings()
                .isOfflineEnabled(String.valueOf(adId));
        this.isSettingsEnabled = com.bytedance.sdk.openadsdk.core.settings.SettingsProvider.getInstance()
                .isSettingsEnabled(String.valueOf(adId));
        // Each handler receives this while the constructor is still running. Any field assigned
        // further down is still null if one of these constructors reads it.
        this.eventHandler = new EventHandler(this);
        // The landscape type always gets the landscape layout. Otherwise playable ads get the base
        // ContentLayout and all others get the video layout.
        this.contentView = type == 2
                ? new com.bytedance.sdk.openadsdk.component.reward.view.LandscapeContentLayout(this)
                : (adModel.isPlayable()
                        ? new com.bytedance.sdk.openadsdk.component.reward.view.ContentLayout(this)
                        : new com.bytedance.sdk.openadsdk.component.reward.view.VideoContentLayout(this));
        this.endCardView = new com.bytedance.sdk.openadsdk.component.reward.view.EndCardLayout(this);
        this.stateHandler = new StateHandler(this);
        this.resourceLoader = new ResourceLoader(adModel, adType,
                context, activity);
        this.playerListener = new RewardPlayerProxy(this, adModel);
        // With a previous instance the same layout object is reused. Because bind(this) runs in
        // both cases, a carried-over layout is also handed the new instance.
        this.dynamicView = prevParams != null
                ? prevParams.dynamicView
                : new com.bytedance.sdk.openadsdk.component.reward.view.DynamicLayout(this);
        this.dynamicView.bind(this);
        this.pageHandler = new PageHandler(this);
        this.timerHandler = new TimerHandler(this);
        this.closeHandler = new CloseHandler(this);
        this.skipHandler = new SkipHandler(this);
        this.resultHandler =
                new ResultHandler(this);
        // Follows the same carry-over-then-bind pattern as dynamicView, so one reward handler can
        // span consecutive instances.
        this.rewardHandler = prevParams != null
                ? prevParams.rewardHandler
                : new RewardHandler(this);
        this.rewardHandler.bind(this);
        this.adEventHandler = new AdEventHandler(this);
        this.webViewHolder = new com.bytedance.sdk.openadsdk.webview.WebViewHolder(context);
        // Runs last, after contentView and closeHandler are assigned. The callbacks still read
        // those fields at call time and null-check them.
        setupVisibilityTracker();
    }

    private void setupVisibilityTracker() {
        (this.visibilityTracker = com.bytedance.sdk.openadsdk.utils.ForceButtonTrackerFactory.create(this.activity, new com.bytedance.sdk.openadsdk.utils.ForceButtonTrackerFactory.Callback() {
            @Override
            public View getTargetView() {
                com.bytedance.sdk.openadsdk.component.reward.view.ContentLayout contentView = RewardParams.this.contentView;
                // Yields null when no content layout exists.
                return contentView != null ? contentView.getView() : null;
            }

            @Override
            public void onTriggered() {
                CloseHandler closeHandler = RewardParams.this.closeHandler;
                if (closeHandler != null) {
                    closeHandler.onTrackerTriggered();
                }
            }
        })).setOnShowListener(new com.bytedance.sdk.openadsdk.utils.OnShowListener() {
            @Override
            public void onShow() {
                // Reads adModel when the event fires, so a model assigned after construction is
                // the one reported.
                com.bytedance.sdk.openadsdk.component.report.EventReporter.report("force_button_tracker", "show",
                        RewardParams.this.adModel);
            }
        });
    }

    /**
     * Adds the open interval since startTime to the stored total. For example, accumulatedTime
     * 3000 with startTime set 2000 ms ago returns 5000. It uses elapsedRealtime, so wall-clock
     * changes do not shift it, and it changes no state.
     */
    public long getPlayDuration() {
        return accumulatedTime + (SystemClock.elapsedRealtime() - startTime);
    }

    /**
     * Always returns a new map. It stays empty unless the dynamic view and model exist and the
     * show type is 2.
     */
    public Map<String, Object> getExtraParams() {
        Map<String, Object> extraParams = new HashMap<>();
        if (dynamicView != null
                && adModel != null
                && adModel.getShowType() == 2) {

            extraParams.put("dynamic_show_type",
                    dynamicView.getDynamicShowType());

            // Passes null as the argument, and the result may be null, which is checked below.
            JSONObject extraJson = dynamicView.getExtraJson((JSONObject) null);
            if (extraJson != null) {
                for (Iterator<String> it = extraJson.keys();
                     it.hasNext(); ) {
                    String key = it.next();
                    // A key whose value cannot be read is dropped, and the remaining keys are
                    // still copied.
                    try {
                        extraParams.put(key, extraJson.get(key));
                    } catch (JSONException e) {
                    }
                }
            }
        }
        return extraParams;
    }

    /**
     * 获取当前展示状态
     *
     * @return 展示状态值
     */
    public int getShowState() {
        return showState;
    }

    /**
     * 更新累计播放时间
     */
    public void updatePlayTime() {
        // On the first call the interval starts now, so that call adds nothing.
        if (startTime <= 0) {
            startTime = SystemClock.elapsedRealtime();
        }
        long currentTime = SystemClock.elapsedRealtime();
        long timeDelta = currentTime - startTime;
        // startTime then moves to now, so the next call adds only the span after this one. For
        // example, startTime 10,000 and now 12,500 adds 2,500 to the total.
        accumulatedTime += timeDelta;
        startTime = currentTime;
    }

    public boolean hasShowState() {
        return showState != 0;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public boolean canShowPage() {
        // The host's canShow flag is consulted only when checkActivity is set and the host is an
        // ActivityPageHost. Every other case returns true.
        if (checkActivity
                && activity2 != null
                && activity2 instanceof com.bytedance.sdk.openadsdk.activity.single.ActivityPageHost) {
            com.bytedance.sdk.openadsdk.activity.single.ActivityPageHost wrapperActivity =
                    (com.bytedance.sdk.openadsdk.activity.single.ActivityPageHost) activity2;
            return wrapperActivity.canShow;
        }
        return true;
    }

    public com.bytedance.sdk.openadsdk.event.AdShowTime getShowTime() {
        // Playable ads with a render view take their timing record from it. All others get a fresh
        // record stamped with the current wall-clock time and 1.0F.
        if (adModel.isPlayable() && dynamicView != null
                && dynamicView.getRenderView() != null) {
            return dynamicView.getRenderView().getAdShowTime();
        }
        com.bytedance.sdk.openadsdk.event.AdShowTime showTime = new com.bytedance.sdk.openadsdk.event.AdShowTime();
        showTime.set(System.currentTimeMillis(), 1.0F);
        return showTime;
    }

    public void resetPlayTime() {
        // Starts a new interval from now and leaves accumulatedTime unchanged.
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * status is what getPlayStatus returns, and state drives getShowState and hasShowState. The
     * tag is only stored.
     */
    public void setShowState(int status, String tag, int state) {
        this.playStatus = status;
        this.showStateTag = tag;
        this.showState = state;
    }

    /**
     * 设置静音状态
     *
     * @param isMuted 是否静音
     */
    public void setMute(boolean isMuted) {
        this.isMuted = isMuted;
        // Forwards the mute flag to closeHandler, which is assigned in the constructor and so is
        // never null here.
        closeHandler.setMute(isMuted);
    }
}
