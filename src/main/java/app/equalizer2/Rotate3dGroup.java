/*
 * Preset of type 1 that takes one of two paths chosen by VersionUtils.isSdkAtLeast(O). When that
 * holds, the spatial hook is on with a gain of 0.888, which PresetGroup.attach sends to the reverb
 * bridge. Otherwise attach starts a sweep on a main-looper Handler that moves the two
 * AudioController balance values every 500 ms until stop ends it.
 */
package app.equalizer2;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import audio.mp3.music.player.R;

import audio.effects.EffectManager;

import app.util4.VersionUtils;

import player.AudioController;

class Rotate3dGroup extends PresetGroup implements Runnable {
    private float level = 0.0F;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean reversed;
    private boolean running;

    @Override
    protected float getGain() {
        return VersionUtils.isSdkAtLeast(Build.VERSION_CODES.O) ? 0.888F : 0.0F;
    }

    @Override
    protected boolean isSpatial() {
        return VersionUtils.isSdkAtLeast(Build.VERSION_CODES.O);
    }

    @Override
    public void attach(EffectManager manager) {
        super.attach(manager);
        if (VersionUtils.isSdkAtLeast(Build.VERSION_CODES.O))
            return;
        this.running = true;
        // Removing any pending post first keeps a repeated attach from queuing a second sweep.
        this.handler.removeCallbacks(this);
        this.handler.postDelayed(this, 500L);
    }

    @Override
    public void stop() {
        super.stop();
        if (VersionUtils.isSdkAtLeast(Build.VERSION_CODES.O))
            return;
        // Clearing running also halts a callback that is already queued, because run checks the
        // flag before reposting. Level and direction are reset so the next attach starts from 0,
        // and the balance goes back to 1.0 on both sides.
        this.running = false;
        this.handler.removeCallbacks(this);
        this.level = 0.0F;
        this.reversed = false;
        AudioController.getInstance().setBalanceAndSave(1.0F, 1.0F, false);
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public String getName2(Context context) {
        return context.getString(R.string.equalizer_effect_3d_rotate);
    }

    @Override
    public void run() {
        if (!this.running)
            return;
        // Posting the next tick before updating keeps the 500 ms pace. Example: from level 0 each
        // tick adds 0.1 until the level reaches 1.0, where it is clamped and reversed, so the
        // balance passes (0.1, 0.9), (0.2, 0.8) and on. Each direction takes roughly ten ticks,
        // about five seconds.
        this.handler.postDelayed(this, 500L);
        // sweep the balance back and forth between the two channels
        if (!this.reversed) {
            this.level += 0.1F;
            if (this.level >= 1.0F) {
                this.level = 1.0F;
                this.reversed = true;
            }
        } else {
            this.level -= 0.1F;
            if (this.level <= 0.0F) {
                this.level = 0.0F;
                this.reversed = false;
            }
        }
        AudioController.getInstance().setBalanceAndSave(this.level, 1.0F - this.level, false);
    }
}
