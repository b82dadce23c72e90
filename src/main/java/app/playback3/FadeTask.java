/*
 * Runnable that drives one of two volume ramps for its owning VolumeFader, chosen by kind: kind 0
 * crossfades the outgoing and incoming players of owner.player, and any other kind steps the
 * owner's single-player fade. Each run applies one step from the fader's shared fields and reposts
 * itself on the fader's handler after 100 ms. A ramp continues only while the task keeps
 * rescheduling itself, and it stops as soon as a run returns without posting.
 */
package app.playback3;

import android.os.SystemClock;

import app.support.AppHelper;

import app.playback2.AudioPlayer;

import app.core2.AppLog;

import volume.VolumeState;

public final class FadeTask implements Runnable {
    /**
     * 0 selects the crossfade branch; any other value falls to the default fade branch.
     */
    public final int kind;
    public final VolumeFader owner;

    public FadeTask(VolumeFader owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        float lerp;
        VolumeFader f = this.owner;
        switch (kind) {
            case 0:
                AudioPlayer player = f.player;
                int duration = f.fadeDuration;
                VolumeState currentHalf = player.volumeConfig;
                VolumeState fadingHalf = player.crossFadeVolume;
                if (player.fadingPlayer != null) {
                    // Progress is the current player's position over the fade duration; e.g.
                    // position 3000 with duration 6000 gives 0.5.
                    float progress = (float) player.getPosition() / ((float) duration);
                    if (progress >= 1.0f) {
                        try {
                            // Once the fade time has passed, the outgoing player is released and
                            // the task stops reposting; a failure here is swallowed and also ends
                            // the loop.
                            player.releaseFadingPlayer("processCrossFadeVolume");
                            return;
                        } catch (Exception e) {
                            boolean isDebug = AppLog.inCompany;
                            return;
                        }
                    } else {
                        // The outgoing side gets the interpolated remainder and the incoming side
                        // its complement, so the two fade factors always sum to 1.
                        float value = player.interpolator.getInterpolation(1.0f - progress);
                        // A player's volume is pushed only when setFade returns true, and a
                        // failing setVolume is swallowed without stopping the loop.
                        if (fadingHalf.setFade(value)) {
                            try {
                                player.fadingPlayer.setVolume(fadingHalf.getLeftOutput(), fadingHalf.getRightOutput());
                            } catch (Exception e) {
                                boolean isDebug = AppLog.inCompany;
                            }
                        }
                        if (currentHalf.setFade(1.0f - value)) {
                            try {
                                player.currentPlayer.setVolume(currentHalf.getLeftOutput(), currentHalf.getRightOutput());
                            } catch (Exception e) {
                                boolean isDebug = AppLog.inCompany;
                            }
                        }
                        f.handler.postDelayed(this, 100L);
                        return;
                    }
                } else {
                    // With no outgoing player there is nothing to crossfade, so the loop ends
                    // without reposting.
                    return;
                }
            default:
                // fadeState 0 means idle, so a post that runs after a cancel does nothing and does
                // not repost.
                if (f.fadeState != 0) {
                    long elapsed = Math.max(0L, SystemClock.elapsedRealtime() - f.fadeStartTime);
                    // The ramp lasts a fixed 1000 ms whatever fadeDuration is; at the end the
                    // exact end volume is applied, and a state-2 fade also stops playback.
                    if (elapsed >= 1000) {
                        f.volume.setVolume(f.endVolume);
                        if (f.fadeState == 2) {
                            f.volume.stop(false);
                        }
                        f.fadeState = 0;
                    } else {
                        float start = f.startVolume;
                        float end = f.endVolume;
                        // E.g. 500 ms elapsed gives fraction 0.5, which goes to AppHelper.lerp;
                        // the result is then fed through the fader's AccelerateInterpolator, which
                        // with its default constructor squares its input.
                        float fraction = (float) elapsed / 1000.0f;
                        lerp = AppHelper.lerp(start, end, fraction);
                        f.volume.setVolume(f.interpolator.getInterpolation(lerp));
                        f.handler.postDelayed(this, 100L);
                    }
                    return;
                }
                return;
        }
    }
}
