/*
 * Base for every ad agent. It holds the group name, ad unit id, a per-instance id, a numeric state
 * and listener list. State only moves forward: each notify method checks that the current state is
 * below its target, then informs a snapshot of the listeners. Subclasses supply loadAd2, showAd
 * and clearAd, and report SDK events through the shared AdListener field. Factory methods pick the
 * subclass from the group's type. Expected order is load, a load result, show (LOADED to USED),
 * opened, closed, then release.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.RequestBuilder;

import util.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAd {

    /**
     * 广告组名称
     */
    private final String groupName;
    /**
     * 广告组对应的广告ID
     */
    private final String admobId;
    /**
     * 广告ID（用于广告的唯一标识）
     */
    private final int id;
    /**
     * State values are ordered, and the checks in notify methods and release compare with "<", so
     * changing these numbers changes which transitions are allowed.
     */
    public static int STATE_IDLE = 0;
    public static int STATE_LOADING = 1;
    public static int STATE_LOADED = 2;
    public static int STATE_FAILED = 3;
    public static int STATE_USED = 4;
    public static int STATE_OPENED = 5;
    public static int STATE_CLOSED = 6;
    public static int STATE_RELEASED = 7;
    /**
     * Incremented once per construction to give each instance its id.
     */
    private static int idCounter;
    /**
     * 广告状态
     */
    private int state;
    /**
     * 当前使用的上下文
     */
    private final Context context;
    /**
     * 广告加载监听列表
     */
    private final List listeners;
    private int priority;

    /**
     * elapsedRealtime at load start and at the last load result; isExpired measures from these.
     */
    private long loadStartedAt;
    private long loadedAt;

    protected BaseAd(Context context, String groupName, String admobId) {
        this.context = context;
        this.groupName = groupName;
        this.admobId = admobId;
        this.listeners = new ArrayList();
        this.id = idCounter++;
    }

    /**
     * Maps the group type to an agent. Types 4 and 8 both become NativeAdAgent, which is given the
     * type. An unknown type returns null. A non-null ad is handed to setAd, which in the agents
     * shown marks the agent loaded straight away.
     */
    public static BaseAd createFromGroup(Context context, AdmobIdGroup group, Object ad) {
        BaseAd baseAd = null;
        String admobId = group.getId();
        int type = group.getType();
        switch (type) {
            case 1: {
                baseAd = new BannerAdAgent(context, group.getName(), admobId);
                break;
            }
            case 2: {
                baseAd = new InterstitialAdAgent(context, group.getName(), admobId);
                break;
            }
            case 3: {
                baseAd = new RectangleAdAgent(context, group.getName(), admobId);
                break;
            }
            case 4:
            case 8: {
                baseAd = new NativeAdAgent(context, group.getName(), type, admobId);
                break;
            }
            case 5: {
                baseAd = new RewardAdAgent(context, group.getName(), admobId);
                break;
            }
            case 6: {
                baseAd = new AppOpenAdAgent(context, group.getName(), admobId);
                break;
            }
            case 7: {
                baseAd = new RewardInterstitialAdAgent(context, group.getName(), admobId);
                break;
            }
            default: {
                break;
            }
        }
        if (baseAd != null && ad != null) {
            baseAd.setAd(ad);
        }
        return baseAd;
    }

    /**
     * Returns null when RequestBuilder knows no group for adId; otherwise the same as
     * createFromGroup.
     */
    public static BaseAd createFromId(Context context, String adId, Object ad) {
        AdmobIdGroup group = RequestBuilder.getIdGroup(adId);
        if (group == null) {
            if (Logger.enabled) Log.e("AdvManager", "没有找到" + adId + "对应的id");
            return null;
        }
        return createFromGroup(context, group, ad);
    }

    /**
     * Duplicates are ignored. A null listener is stored but gets no replay. A new listener
     * receives the event matching the current state, so late subscribers catch up: for example, in
     * STATE_USED it gets onAdLoaded. In IDLE, LOADING or RELEASED it gets nothing.
     */
    public void addListener(AdCallback listener) {
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (listener == null) {
            return;
        }
        if (getState() == STATE_LOADED) {
            listener.onAdLoadResult(true);
        } else if (getState() == STATE_FAILED) {
            listener.onAdLoadResult(false);
        } else if (getState() == STATE_USED) {
            listener.onAdLoaded();
        } else if (getState() == STATE_OPENED) {
            listener.onAdOpened();
        } else if (getState() == STATE_CLOSED) {
            listener.onAdClosed();
        }
    }

    public void clearListeners() {
        listeners.clear();
    }

    public Context getContext() {
        return context;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getId() {
        return id;
    }

    public int getPriority() {
        return priority;
    }

    public int getState() {
        return state;
    }

    /**
     * Works only from IDLE, so repeated calls start just one load; a failed or used agent needs a
     * new instance.
     */
    public final void load() {
        if (Logger.enabled) Log.v("AdvManager", "load:" + this);
        if (getState() == STATE_IDLE) {
            loadStartedAt = SystemClock.elapsedRealtime();
            setState(STATE_LOADING);
            loadAd2(admobId);
        }
    }

    /**
     * Listeners are iterated over a copy so a callback may remove itself. releaseAfterClose runs
     * after every listener has heard the close.
     */
    protected void notifyClosed() {
        if (Logger.enabled) Log.v("AdvManager", this.toString() + " notifyClosed");
        if (getState() < STATE_CLOSED) {
            setState(STATE_CLOSED);
            for (AdCallback listener : new ArrayList<AdCallback>(listeners)) {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
            releaseAfterClose();
        }
    }

    /**
     * The value sent equals loaded. State changes only below LOADED, yet listeners are told every
     * time. For example, a failure reported after LOADED leaves the state LOADED but still sends
     * false.
     */
    protected void notifyLoaded(boolean loaded) {
        loadedAt = SystemClock.elapsedRealtime();
        boolean noneObserver = loaded;
        if (getState() < STATE_LOADED) {
            if (!loaded) {
                setState(STATE_FAILED);
            } else {
                setState(STATE_LOADED);
                noneObserver = true;
            }
            if (Logger.enabled) Log.v("AdvManager", this.toString() + " notifyLoaded succeed:" + loaded);
        }
        for (AdCallback listener : new ArrayList<AdCallback>(listeners)) {
            if (listener != null) {
                listener.onAdLoadResult(noneObserver);
            }
        }
    }

    protected void notifyOpened() {
        if (Logger.enabled) Log.v("AdvManager", this.toString() + " notifyOpened");
        if (getState() < STATE_OPENED) {
            setState(STATE_OPENED);
            for (AdCallback listener : new ArrayList<AdCallback>(listeners)) {
                if (listener != null) {
                    listener.onAdOpened();
                }
            }
        }
    }

    /**
     * Reached from show() after showAd succeeds; listeners get onAdLoaded for this step, which
     * addListener replays the same way.
     */
    protected void notifyUsed() {
        if (Logger.enabled) Log.v("AdvManager", this.toString() + " notifyUsed");
        if (getState() < STATE_USED) {
            setState(STATE_USED);
            for (AdCallback listener : new ArrayList<AdCallback>(listeners)) {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        }
    }

    protected void releaseAfterClose() {
        release();
    }

    /**
     * Guarded by the state, so a second call does nothing; listeners are cleared before clearAd so
     * none hear the teardown.
     */
    public final void release() {
        if (Logger.enabled) Log.v("AdvManager", this + " release");
        if (getState() < STATE_RELEASED) {
            setState(STATE_RELEASED);
            clearListeners();
            clearAd();
        }
    }

    public void removeListener(AdCallback listener) {
        listeners.remove(listener);
    }

    public void setAd(Object ad) {
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "BaseAd{" +
                "mGroupName='" + groupName + '\'' +
                ", mAdmobId='" + admobId + '\'' +
                ", mState=" + state +
                ", mId=" + id +
                '}';
    }

    /**
     * Passes a null activity; the banner ignores it, while the full-screen agents return false
     * from showAd with null.
     */
    public final void show() {
        show(null);
    }

    /**
     * Shows only from LOADED, so a second show after USED is a no-op.
     */
    public final void show(Activity activity) {
        if (Logger.enabled) Log.v("AdvManager", this + " show");
        if (getState() == STATE_LOADED && showAd(activity)) {
            notifyUsed();
        }
    }

    /**
     * LOADED expires after one hour, LOADING after 60 s. Every other state except IDLE counts as
     * expired. For example, an ad loaded 3,600,001 ms ago returns true, and an IDLE one returns
     * false.
     */
    public boolean isExpired() {
        if (state == STATE_LOADED) {
            return SystemClock.elapsedRealtime() - loadedAt > 3600000L;
        } else if (state == STATE_LOADING) {
            // 超过1分钟广告还未加载成功可认为超时，需要重新加载
            return SystemClock.elapsedRealtime() - loadStartedAt > 60 * 1000;
        }
        return state != STATE_IDLE;
    }

    public abstract int getType();

    /**
     * 展示广告
     *
     * @param activity 当前显示的Activity
     */
    protected abstract boolean showAd(Activity activity);

    protected abstract void loadAd2(String admobId);

    protected abstract void clearAd();

    /**
     * Bridges SDK callbacks to the notify methods; subclasses call it directly when their SDK uses
     * other callback types.
     */
    protected final AdListener listener = new AdListener() {
        @Override
        public void onAdClosed() {
            notifyClosed();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            if (Logger.enabled) Log.v("AdvManager", BaseAd.this + "加载失败: " + error);
            notifyLoaded(false);
        }

        @Override
        public void onAdLoaded() {
            notifyLoaded(true);
        }

        @Override
        public void onAdOpened() {
            notifyOpened();
        }
    };

}
