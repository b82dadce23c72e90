/*
 * Runnable with three jobs, picked by kind:
 * 1 (main thread) reports a lyric save of DialogLrcEdit: when the file was written, the song is
 *   pointed at it and a success toast shown; otherwise a failure toast.
 * 2 (main thread) delivers a theme config result (a Clock) to the request's listener unless the
 *   load was cancelled; with the flag set the loader is also dropped from the Dispatcher's map,
 *   as no online refresh follows.
 * 3 (IO thread) refreshes the theme config online: it fetches the online version and, when that is
 *   newer than the one in use and no version limit holds, the online config; the outcome goes back
 *   through ConfigLoader.post. The flag says whether the cached version was in use, which lets a
 *   keep-assets limit fall back to the bundled config.
 */
package androidx.lifecycle;

import android.app.Activity;

import com.google.android.gms.internal.ads.u0_2;
import com.google.android.gms.internal.measurement.ib_2;
import com.prisario.music.dialog.DialogLrcEdit;

import java.util.HashMap;

import app.callbacks4.ConfigLoader;
import app.callbacks4.Dispatcher;
import app.callbacks4.ResultListener;
import app.core2.ViewUtils;
import app.media3.TaskDispatcher;
import app.music.list.DeferredTask2;
import app.platform.Clock;
import app.shortcut.ResourceLoader;
import audio.mp3.music.player.R;
import common.AppUtils;

public final class q0_2 implements Runnable {
    public final int kind;
    public final Object first;
    public final boolean flag;
    public final Object second;

    public q0_2(Object first, boolean flag, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.flag = flag;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                reportLyricSaved();
                return;
            case 2:
                deliverConfig();
                return;
            case 3:
                refreshConfigOnline();
                return;
            default:
                return;
        }
    }

    private void reportLyricSaved() {
        DialogLrcEdit dialog = (DialogLrcEdit) ((DeferredTask2) first).secondArg;
        Activity activity = (Activity) dialog.baseActivity;
        String path = (String) second;
        if (flag) {
            ViewUtils.showToastFromResId(activity, R.string.audio_editor_succeed);
            AppUtils.updateSongPath(dialog.music, path);
        } else {
            ViewUtils.showToastFromResId(activity, R.string.save_lyric_failed);
        }
    }

    private void deliverConfig() {
        ConfigLoader loader = (ConfigLoader) first;
        u0_2 request = loader.source;
        if (flag) {
            HashMap loaders = (HashMap) Dispatcher.getInstance().delegate;
            if (loaders.get(request.b) == loader) {
                loaders.remove(request.b);
            }
        }
        if (loader.store.c()) {
            return;
        }
        ResultListener listener = (ResultListener) request.w;
        if (listener != null) {
            listener.onResult((Clock) second);
        }
    }

    private void refreshConfigOnline() {
        ConfigLoader loader = (ConfigLoader) first;
        u0_2 request = loader.source;
        ib_2 cancel = loader.store;
        ResourceLoader versionLoader = (ResourceLoader) request.c;
        ResourceLoader configLoader = (ResourceLoader) request.d;
        TaskDispatcher operator = (TaskDispatcher) request.v;
        String id = (String) request.b;
        Clock clock = new Clock(12, false);
        clock.status = 0;
        try {
            if (cancel.c()) {
                return;
            }
            Object onlineVersion = versionLoader.fetchOnline(cancel, true);
            if (onlineVersion == null || cancel.c()) {
                return;
            }
            if (TaskDispatcher.compareVersions(onlineVersion, second) <= 0) {
                // Not newer: the check time is still recorded, and the fetched version kept.
                operator.saveLastTime(System.currentTimeMillis(), id);
                versionLoader.swapTempFile();
                return;
            }
            int keepMode = operator.resolveKeepMode(onlineVersion, id, true);
            if (keepMode != 0) {
                operator.saveLastTime(System.currentTimeMillis(), id);
                if (keepMode == 1 && flag) {
                    Object data = configLoader.readFromAssets();
                    if (data != null) {
                        clock.status = 1;
                        clock.data = data;
                    }
                }
                return;
            }
            Object data = configLoader.fetchOnline(cancel, false);
            if (data != null) {
                operator.saveLastTime(System.currentTimeMillis(), id);
                versionLoader.swapTempFile();
                clock.status = 1;
                clock.data = data;
            }
        } catch (Exception e) {
            clock.status = 0;
        } finally {
            ConfigLoader.post(loader, clock, true);
        }
    }
}
