/*
 * Receives preloader events for one AdmobIdGroup and records them in the manager's PreloadState
 * for that group's name; every event pushes expiresAt 300000 ms, five minutes, ahead.
 */
package app.nordazo;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.preload.PreloadCallbackV2;
import com.prisario.adv.request.AdmobIdGroup;

import app.ui.tasks.DeferredTask;
import app.core2.AppLog;
import app.core2.TaggedHolder;

public final class NordaZoListener extends PreloadCallbackV2 {
    public final AdmobIdGroup group;
    public final NordaZoManager manager;

    public NordaZoListener(NordaZoManager manager, AdmobIdGroup group) {
        this.manager = manager;
        this.group = group;
    }

    @Override
    public final void onAdFailedToPreload(String preloadId, AdError error) {
        super.onAdFailedToPreload(preloadId, error);
        boolean debug = AppLog.inCompany;

        PreloadState preloadState = manager.getState(group.getName());
        preloadState.expiresAt = System.currentTimeMillis() + 300000;
    }

    @Override
    public final void onAdPreloaded(String preloadId, ResponseInfo responseInfo) {
        String name = group.getName();
        PreloadState state = manager.getState(name);
        // Each preloaded ad adds one, and pollAd later overwrites this count with the preloader's
        // own figure.
        state.availableCount++;
        state.expiresAt = System.currentTimeMillis() + 300000;
        boolean debug = AppLog.inCompany;

        // Follow-up work is posted 100 ms later as a DeferredTask holding this listener, instead
        // of running inside the callback.
        TaggedHolder.getInstance().postDelayed2(new DeferredTask(27, this), 100);
    }

    @Override
    public final void onAdsExhausted(String preloadId) {
        super.onAdsExhausted(preloadId);
        boolean debug = AppLog.inCompany;

        PreloadState state = manager.getState(group.getName());
        // Nothing is left, so the count drops to 0, while loading stays true.
        state.availableCount = 0;
        state.expiresAt = System.currentTimeMillis() + 300000;
    }
}
