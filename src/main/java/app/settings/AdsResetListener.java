/*
 * Purchase callback that switches ads off once a purchase is confirmed. When ads are still enabled
 * and the product reports as purchased, it clears the ads flag, tears down loaded ad views and ad
 * caches, and disables the gift tab data. Either way, it finishes by notifying PlayerQueueManager
 * listeners with a ChangeEvent.
 */
package app.settings;

import app.task.AdSignalManager;
import app.task.PlayerQueueManager;

import android.view.View;

import app.ads2.AdManager;
import app.nordazo.AdCache;
import app.nordazo.NordaZoManager;
import app.billing.ProductCallback;
import app.billing.ProductInfo;
import app.core2.AppLog;
import app.db.TabManager;
import app.db.ToggleState;
import app.config.ActivityDialogs;
import app.stage.AdState;
import app.stage.SharedItems;
import app.database.TaskHolder;
import cache.ProductCache;

import app.model.BillingChangedEvent;

import com.google.android.gms.internal.ads.hq1;
import com.prisario.adv.BannerAdsContainer;
import com.prisario.adv.NativeAdsContainer;

import java.util.ArrayList;
import java.util.HashMap;

import locks.CountingLock;
import gifts.GiftState;
import app.gift.GiftResult;

public final class AdsResetListener implements ProductCallback {
    @Override
    public final void onProductResult(int i, ProductInfo productInfo) {
        boolean inCompany = AppLog.inCompany;
        // Once ActivityDialogs.enabled is false, a repeated callback skips the whole teardown.
        if (ActivityDialogs.enabled && productInfo.isPurchased()) {
            ActivityDialogs.enabled = false;
            AdManager adManager = AdManager.getInstance();
            AdSignalManager configMap = (AdSignalManager) adManager.config.configMap;
            // The initialized flag is cleared before the cleanup, so this block runs only once for
            // this config map.
            if (configMap.initialized) {
                configMap.initialized = false;
                if (adManager.config.initialized) {
                    AdState.restoreConfig(configMap);
                }
                // The loop iterates a copy of SharedItems.items, so it is not affected if
                // destroying ads changes the list.
                for (Object item : new ArrayList<>(SharedItems.items)) {
                    View view = (View) item;
                    if (view instanceof BannerAdsContainer) {
                        ((BannerAdsContainer) view).destroyAds();
                    } else if (view instanceof NativeAdsContainer) {
                        ((NativeAdsContainer) view).destroyAds();
                    }
                }
                // Pending preloads and cached entries are emptied along with the views.
                ProductCache adController = adManager.slots;
                ((HashMap) ((NordaZoManager) adController.preloader).states).clear();
                ((HashMap) ((AdCache) adController.adCache).entries).clear();
            }
            TabManager tabManager = TabManager.getInstance();
            ToggleState toggleState = (ToggleState) tabManager.dataSource;
            if (toggleState.enabled) {
                toggleState.enabled = false;
                GiftState giftState = (GiftState) tabManager.tabLayout;
                GiftResult giftResult = (GiftResult) giftState.result;
                giftResult.giftConfigs.clear();
                giftResult.giftEntities.clear();
                ((TaskHolder) giftState.taskHolder).dispatchRecycle();
                ((CountingLock) tabManager.adapter).execute(new hq1(9));
            }
        }
        // This runs on every result, purchased or not.
        PlayerQueueManager.getInstance().notifyListeners(new BillingChangedEvent());
    }
}
