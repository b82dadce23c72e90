/*
 * Keeps three listener lists, for data changes, new gifts and load state, and delivers each
 * notification on the main thread. A call from any other thread posts itself through
 * MainThreadExecutor and dispatches from there. Adding a listener that is already present is
 * ignored, null entries are skipped at dispatch, and listeners are called in the order they were
 * added.
 */
package app.gift;

import app.task.ThreadPools;
import app.wall.AppWallDataSource;
import app.wall.image.GiftCallback;

import com.prisario.appwall.GiftEntity;

import util.MainThreadExecutor;

import java.util.ArrayList;
import java.util.List;

public class GiftNotifier {
    /**
     * Raw lists; each notify method casts to the listener type that its matching add method
     * accepts.
     */
    private final List dataListeners = new ArrayList();
    private final List giftListeners = new ArrayList();
    private final List stateListeners = new ArrayList();

    /**
     * contains uses equals, so a listener equal to one already registered is not added twice and
     * gets one callback per notification.
     */
    public void addDataChangeListener(AppWallDataSource.DataChangeListener listener) {
        if (!dataListeners.contains(listener)) {
            dataListeners.add(listener);
        }
    }

    public void addGiftListener(GiftCallback listener) {
        if (!giftListeners.contains(listener)) {
            giftListeners.add(listener);
        }
    }

    public void addStateListener(AppWallDataSource.StateListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    /**
     * On the main thread listeners run synchronously inside this call; from another thread the
     * call returns at once and delivery happens later.
     */
    public void notifyDataChanged() {
        if (ThreadPools.isMainThread()) {
            for (AppWallDataSource.DataChangeListener listener : (List<AppWallDataSource.DataChangeListener>) dataListeners) {
                if (listener != null) {
                    listener.onDataChanged();
                }
            }
        } else {
            MainThreadExecutor.getInstance().post(new Runnable() {
                public void run() {
                    notifyDataChanged();
                }
            });
        }
    }

    /**
     * The posted runnable captures the gift reference, so listeners receive the same object that
     * was passed in.
     */
    public void notifyGiftAdded(final GiftEntity gift) {
        if (ThreadPools.isMainThread()) {
            for (GiftCallback listener : (List<GiftCallback>) giftListeners) {
                if (listener != null) {
                    listener.onGift(gift);
                }
            }
        } else {
            MainThreadExecutor.getInstance().post(new Runnable() {
                public void run() {
                    notifyGiftAdded(gift);
                }
            });
        }
    }

    /**
     * notifyStateLoading calls onLoadStart and notifyStateLoaded calls onLoadEnd, both on the same
     * state list.
     */
    public void notifyStateLoading() {
        if (ThreadPools.isMainThread()) {
            for (AppWallDataSource.StateListener listener : (List<AppWallDataSource.StateListener>) stateListeners) {
                if (listener != null) {
                    listener.onLoadStart();
                }
            }
        } else {
            MainThreadExecutor.getInstance().post(new Runnable() {
                public void run() {
                    notifyStateLoading();
                }
            });
        }
    }

    public void notifyStateLoaded() {
        if (ThreadPools.isMainThread()) {
            for (AppWallDataSource.StateListener listener : (List<AppWallDataSource.StateListener>) stateListeners) {
                if (listener != null) {
                    listener.onLoadEnd();
                }
            }
        } else {
            MainThreadExecutor.getInstance().post(new Runnable() {
                public void run() {
                    notifyStateLoaded();
                }
            });
        }
    }

    /**
     * Removal runs on the caller's thread rather than hopping to the main thread; removing a
     * listener that is not registered leaves the list unchanged.
     */
    public void removeDataChangeListener(AppWallDataSource.DataChangeListener listener) {
        dataListeners.remove(listener);
    }

    public void removeGiftListener(GiftCallback listener) {
        giftListeners.remove(listener);
    }

    public void removeStateListener(AppWallDataSource.StateListener listener) {
        stateListeners.remove(listener);
    }
}
