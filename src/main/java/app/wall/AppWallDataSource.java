/*
 * Holds the gift list for the app wall and decides when to load it. It merges results from the
 * GiftLoader, filters queries through pickers, and tells the GiftNotifier when data or load state
 * changes. Everything is gated by appWallEnabled. Disabling clears the list, and enabling loads
 * from local storage. checkUpdate then fetches from the network when the list is empty or older
 * than the stored interval. Loads tagged from 1 drive the notifier's loading and loaded states,
 * and an empty result tagged from 0 triggers a network update check.
 */
package app.wall;

import android.util.Log;

import app.gift.GiftLoadListener;
import app.gift.GiftLoader;
import app.gift.GiftNotifier;
import app.gift.GiftPreferences;
import app.wall.image.BitmapLoader;

import com.prisario.appwall.GiftEntity;

import app.gift.GiftResult;

import zalnovik.GiftPicker;
import zalnovik.InstalledFilter;
import zalnovik.RelatedZalnoVik;

import app.core2.AppLog;

import app.task.ThreadPools;

import java.util.ArrayList;
import java.util.List;

// 数据源
public class AppWallDataSource implements GiftLoadListener {
    private final GiftNotifier callback;
    /**
     * The current gift list, updated in place and read by every query.
     */
    private final GiftResult gifts = new GiftResult();
    private final GiftLoader updater;
    private boolean appWallEnabled;

    public AppWallDataSource(GiftNotifier callback) {
        this.callback = callback;
        updater = new GiftLoader(this);
    }

    @Override
    public void onLoadStart(int from) {
        if (AppLog.isDebug()) Log.e("DataSource", "onGiftLoadBegin:" + from);
        // Only from 1 loads are reported as loading, paired with the loaded notice at the end of
        // onLoadComplete.
        if (from == 1) callback.notifyStateLoading();
    }

    @Override
    public void onLoadComplete(int from, GiftResult result) {
        if (AppLog.isDebug())
            Log.e("DataSource", "onGiftLoadEnd from:" + from + " giftResult:" + (result == null ? "null" : result.toString()));
        // Results arriving while disabled are dropped, so a load finishing after
        // setAppWallEnable(false) cannot refill the cleared list.
        if (appWallEnabled && result != null) {
            if (result.isEmpty()) {
                if (from == 0) {
                    // An empty from 0 result falls back to checkUpdate, which requests a network
                    // load if the held list is empty or stale.
                    checkUpdate();
                }
            } else {
                result.prepare();
                gifts.update(result);
                callback.notifyDataChanged();
            }
        }
        // Runs even when disabled or when the result is null, so a loading state opened in
        // onLoadStart is always closed.
        if (from == 1) callback.notifyStateLoaded();
    }

    public void checkInstallState() {
        if (AppLog.isDebug())
            Log.e("DataSource", "checkGiftInstallState isNetTaskRunning:" + isNetTaskRunning());
        // Skipped while a network load is in progress.
        if (isNetTaskRunning()) return;
        // A copy of the list is handed to the IO thread, so later changes to gifts do not alter
        // what is filtered.
        final List<GiftEntity> list = new ArrayList<>(gifts.getGifts());
        ThreadPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // A non-empty return from the filter sends a data-changed notice from the IO
                // thread.
                boolean updated = !new InstalledFilter().filter(list).isEmpty();
                if (updated) {
                    callback.notifyDataChanged();
                }
            }
        });
    }

    /**
     * 按 sub 更新间隔检测是否更新礼物盒数据
     */
    public void checkSubUpdate() {
        if (!appWallEnabled) return;
        boolean requestUpdate = gifts.isEmpty();
        if (!requestUpdate) {
            // The data is stale when more than the sub interval has passed since the last recorded
            // load; e.g. a last load 10 minutes ago with a 5-minute interval requests an update.
            requestUpdate = System.currentTimeMillis() - GiftPreferences.getLastTime() > GiftPreferences.getSubInterval();
        }
        if (AppLog.isDebug()) Log.e("DataSource", "checkSubUpdate requestUpdate:" + requestUpdate);
        if (requestUpdate) {
            updater.loadFromNet();
        }
    }

    /**
     * 检测是否更新礼物盒数据
     */
    public void checkUpdate() {
        if (!appWallEnabled) return;
        boolean requestUpdate = gifts.isEmpty();
        if (!requestUpdate) {
            // Same rule as checkSubUpdate, but measured against the regular interval.
            requestUpdate = System.currentTimeMillis() - GiftPreferences.getLastTime() > GiftPreferences.getInterval();
        }
        if (AppLog.isDebug()) Log.e("DataSource", "checkUpdate requestUpdate:" + requestUpdate);
        if (requestUpdate) {
            updater.loadFromNet();
        }
    }

    public void reset() {
        gifts.clear();
        callback.notifyDataChanged();
    }

    /**
     * 查询并筛选礼物奖品数据
     */
    public Object query(GiftPicker picker) {
        // When disabled, the picker filters an empty list instead of the held gifts.
        return picker.filter(appWallEnabled ? gifts.getGifts() : new ArrayList<GiftEntity>(0));
    }

    public GiftNotifier getCallback() {
        return callback;
    }

    /**
     * 获取礼物数数量
     */
    public int getGiftCount() {
        return gifts.getCount();
    }

    public boolean isNetTaskRunning() {
        return updater.isNetLoading();
    }

    public void onGiftInstallStateChanged(String packageName, boolean installed) {
        if (AppLog.isDebug())
            Log.e("DataSource", "onGiftInstallStateChanged packageName:" + packageName + " installed:" + installed);
        // Notifies only when the list reports a change for that package.
        if (gifts.updateInstallState(packageName, installed)) {
            callback.notifyDataChanged();
        }
    }

    public void preloadNextGiftPoster(GiftEntity gift, boolean containsSelf) {
        if (AppLog.isDebug()) Log.v("DataSource", "preloadNextGiftPoster containsSelf:" + containsSelf);
        // The picker's result is cast to a gift list, and each entry's poster is then preloaded.
        List<GiftEntity> nextGifts = (List<GiftEntity>) query(new RelatedZalnoVik(gift, containsSelf));
        for (GiftEntity entity : nextGifts) {
            BitmapLoader.preload(entity.getPosterUrl());
        }
    }

    public void setAppWallEnable(boolean enabled) {
        // Only a real change clears or reloads; repeated calls with the same value do nothing.
        if (appWallEnabled != enabled) {
            appWallEnabled = enabled;
            if (!enabled) {
                gifts.clear();
                callback.notifyDataChanged();
            } else {
                if (AppLog.isDebug()) Log.e("DataSource", "setAppWallEnable loadFromLocal");
                updater.loadFromLocal();
            }
        }
        this.appWallEnabled = enabled;
    }

    public void loadFromLocalIfEnabled() {
        if (!appWallEnabled) return;
        // Calls the loader's network retry, but only when enabled.
        updater.loadFromNetRetry();
    }

    public interface StateListener {
        void onLoadStart();

        void onLoadEnd();
    }

    public interface DataChangeListener {
        void onDataChanged();
    }
}
