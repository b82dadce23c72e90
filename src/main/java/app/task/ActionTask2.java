/*
 * Runs one of ten actions chosen by kind, each casting target to the type that branch expects and
 * passing along the boolean flag. The flag's meaning depends on the branch: playing state, whether
 * a playlist add succeeded, an ad click flag, or a data-collection setting. The two-argument
 * constructor always builds kind 9. Any kind outside 0–8 falls into that same default branch.
 */
package app.task;

import android.app.Activity;
import android.content.Intent;

import audio.mp3.music.player.R;

import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.ads.internal.zzk;
import com.google.android.gms.ads.nonagon.signalgeneration.zzj;
import com.google.android.gms.internal.ads.cv;
import com.google.android.gms.internal.ads.lw1;
import com.google.android.gms.internal.ads.nh_2;
import com.google.android.gms.internal.ads.qc1;
import com.google.android.gms.internal.ads.sw1;
import com.google.android.gms.internal.ads.tr1;
import com.google.android.gms.internal.ads.tt0;
import com.google.android.gms.internal.ads.vd0;
import com.google.android.gms.internal.ads.ve0;
import com.google.android.gms.internal.ads.xj0;
import com.prisario.music.activity.ActivityPlaylistSelect;
import com.prisario.music.dialog.DialogPlaylistSelect;

import java.util.Objects;

import app.core.AppHub;
import app.core2.ViewUtils;
import app.music.list.DeferredTask2;
import media.player.task.VideoPlayerController;
import z7.h1_2;
import z7.h2_2;
import z7.r0_2;

public final class ActionTask2 implements Runnable {
    public final int kind;
    public final boolean flag;
    public final Object target;

    public ActionTask2(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    public ActionTask2(h2_2 value, boolean enabled) {
        this.kind = 9;
        this.flag = enabled;
        // A null target is rejected at construction rather than later when run casts it.
        Objects.requireNonNull(value);
        this.target = value;
    }

    @Override
    public final void run() {
        int c = this.kind;
        // Shared message for both playlist-add branches when flag is false.
        int containsMessage = R.string.list_contains_music;

        switch (c) {
            case 0:
                PlayerQueueManager mgr = (PlayerQueueManager) this.target;
                mgr.setPlaying(this.flag);
                break;

            case 1:
                // Kind 1 closes the playlist picker with RESULT_OK, saves the queue,
                // then toasts success or list_contains_music depending on flag.
                ActivityPlaylistSelect activity = (ActivityPlaylistSelect) ((qc1) this.target).c;
                activity.setResult(Activity.RESULT_OK, new Intent());
                activity.finish();
                PlayerQueueManager.getInstance().saveQueue();
                ViewUtils.showToastFromResId(activity, this.flag ? R.string.succeed : containsMessage);
                break;

            case 2:
                ((cv) this.target).z(this.flag);
                break;

            case 3:
                vd0 ad = (vd0) this.target;
                boolean flag = this.flag;
                nh_2 adView = ad.w;
                // Without an ad view only a message is logged and nothing is recorded.
                if (adView == null) {
                    int zza = zze.zza;
                    zzo.zzd("Ad should be associated with an ad view before calling recordCustomClickGesture()");
                } else {
                    ad.n.n(
                            null,
                            ((ve0) adView).D(),
                            ((ve0) ad.w).zzh(),
                            ((ve0) ad.w).zzi(),
                            flag,
                            ad.n(),
                            0
                    );
                }
                break;

            case 4:
                AppHub hub = (AppHub) this.target;
                boolean enabled = this.flag;
                String tag = tt0.a;
                lw1 state = (lw1) hub.state;
                sw1 player = state.a;
                // The event goes out only on a real change, so repeated calls with the same value
                // leave the player and eventBus untouched.
                if (player.i0 != enabled) {
                    player.i0 = enabled;
                    xj0 eventBus = player.E;
                    eventBus.c(23, new tr1(enabled));
                    eventBus.d();
                }
                break;

            case 5:
                VideoPlayerController pc = (VideoPlayerController) this.target;
                pc.updateControls(this.flag);
                break;

            case 6:
                zzk o = (zzk) this.target;
                boolean p = this.flag;
                // The start time is taken before the call so that a NullPointerException can be
                // reported with the elapsed milliseconds.
                long start = System.currentTimeMillis();

                try {
                    zzk.e(o.A, o.C, p, o.D).b();
                } catch (NullPointerException e) {
                    long duration = System.currentTimeMillis() - start;
                    o.y.c(2027, duration, e);
                }
                break;

            case 7:
                DeferredTask2 task = (DeferredTask2) this.target;
                DialogPlaylistSelect dialog = (DialogPlaylistSelect) task.secondArg;

                // The helper may be absent; the dialog is still dismissed, the queue saved and the
                // toast shown.
                if (dialog.playlistHelper != null) {
                    dialog.playlistHelper.refresh();
                }

                dialog.dismissSafely();
                PlayerQueueManager.getInstance().saveQueue();
                ViewUtils.showToastFromResId(
                        dialog.baseActivity,
                        this.flag ? R.string.succeed : containsMessage
                );
                break;

            case 8:
                ((zzj) this.target).c(this.flag, false);
                break;

            default:
                h2_2 wrapper = (h2_2) this.target;
                h1_2 meas = (h1_2) wrapper.b;
                // wasEnabled is read before P is overwritten, so the later check compares the
                // status from before and after the change.
                boolean wasEnabled = meas.c();
                boolean oldValue = (meas.P != null) && meas.P;
                boolean newValue = this.flag;
                meas.P = Boolean.valueOf(newValue);

                // Setting the same value again only logs; the code below still runs.
                if (oldValue == newValue) {
                    r0_2 logger = meas.w;
                    h1_2.l(logger);
                    logger.F.c(Boolean.valueOf(newValue), "Default data collection state already set to");
                }

                // A warning is logged when c() did not change, or when it disagrees with the newly
                // stored P.
                if (meas.c() == wasEnabled || meas.c() != ((meas.P != null) && meas.P)) {
                    r0_2 logger = meas.w;
                    h1_2.l(logger);
                    logger.C.d(Boolean.valueOf(newValue), Boolean.valueOf(wasEnabled),
                            "Default data collection is different than actual status");
                }

                // wrapper.S() is reached on every path through this branch.
                wrapper.S();
                return;
        }
    }
}
