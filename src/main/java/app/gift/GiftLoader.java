/*
 * Runs gift loading on new background threads, either from local storage or from the network, and
 * reports start and completion to a single listener on the main thread through MainThreadExecutor.
 * Type 1 means a network load and any other type a local load. A separate volatile flag per source
 * makes repeat calls return while a load from that source is in progress. A network completion
 * also flushes AdManager's pending work before the listener runs.
 */
package app.gift;

import android.text.TextUtils;
import android.util.Log;

import app.ads2.AdManager;
import app.appwall.GiftMigration;
import app.appwall.GiftRepository;

import util.MainThreadExecutor;

import giftsource.GiftDataSource;

import app.core2.AppLog;

import java.util.List;

import app.gift.GiftResult;

public class GiftLoader {
 private GiftLoadListener callback;
    private volatile boolean localLoading;
    private volatile boolean netLoading;

    public GiftLoader(GiftLoadListener callback) {
        this.callback = callback;
    }

    /**
     * Sets the flag right away on the caller's thread, so a second call made just after returns at
     * its flag check; the start callback arrives later on the main thread.
     */
    private void markLoading(final int type) {
        if (type == 1) {
            netLoading = true;
        } else {
            localLoading = true;
        }
        MainThreadExecutor.getInstance().post(new Runnable() {
            public void run() {
                if (callback != null) {
                    callback.onLoadStart(type);
                }
            }
        });
    }

    /**
     * Clears the flag on the worker thread before posting, so a new load may start before the
     * listener receives this completion.
     */
    private void onLoadFinished(final int type, final GiftResult result) {
        if (type == 1) {
            netLoading = false;
        } else {
            localLoading = false;
        }
        MainThreadExecutor.getInstance().post(new Runnable() {
            public void run() {
                if (type == 1) {
                    AdManager.flushPending();
                }
                if (callback != null) {
                    callback.onLoadComplete(type, result);
                }
            }
        });
    }

    public boolean isNetLoading() {
        return netLoading;
    }

    public void loadFromLocal() {
        if (AppLog.isDebug()) {
            Log.v("GiftLoadHelper", "loadFromLocal:");
        }
        if (localLoading) {
            return;
        }
        markLoading(0);
        new Thread() {
            public void run() {
                // The result starts empty and is reported even when no context is available or no
                // version is stored, so the listener still gets a completion in those cases.
                GiftResult result = new GiftResult();
                GiftDataSource.LocalGifts source = GiftDataSource.local();
                if (source.getContext() != null) {
                    GiftMigration.migrate(source.getContext(), source.getPath());
                    String version = GiftPreferences.getVersion();
                    if (AppLog.isDebug()) {
                        Log.v("GiftLoadHelper", "loadFromLocal version:" + version);
                    }
                    if (!TextUtils.isEmpty(version)) {
                        List list = result.getGifts();
                        list.addAll(GiftRepository.getInstance().loadGiftsByVersion(source.getContext(), version));
                        if (AppLog.isDebug()) {
                            Log.v("GiftLoadHelper", "loadFromLocal giftEntities:" + list.size());
                        }
                        // Stored per-key counters are loaded into the result's configs only when
                        // gifts were found for that version.
                        if (!list.isEmpty()) {
                            GiftPreferences.loadGiftState(result.getConfigs());
                        }
                    }
                }
                onLoadFinished(0, result);
            }
        }.start();
    }

    public void loadFromNet() {
        if (AppLog.isDebug()) {
            Log.v("GiftLoadHelper", "loadFromNet:");
        }
        if (netLoading) {
            return;
        }
        markLoading(1);
        new Thread() {
            public void run() {
                GiftResult result = GiftDataSource.fetchNet();
                onLoadFinished(1, result);
            }
        }.start();
    }

    /**
     * Same as loadFromNet but fetches through fetchNetRetry. Both share the network flag, so a
     * call to either returns while the other is loading.
     */
    public void loadFromNetRetry() {
        if (AppLog.isDebug()) {
            Log.v("GiftLoadHelper", "loadFromNet:");
        }
        if (netLoading) {
            return;
        }
        markLoading(1);
        new Thread() {
            public void run() {
                GiftResult result = GiftDataSource.fetchNetRetry();
                onLoadFinished(1, result);
            }
        }.start();
    }
}
