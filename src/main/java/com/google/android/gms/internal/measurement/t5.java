/*
 * Handler of several callers, picked by kind: 1 counts headset button presses on the main thread
 * (message 0 after one press plays or pauses the video, 1 after two presses skips to the next
 * one, 2 after three presses goes back to the previous one); the other kinds only run the tasks
 * posted to them on their looper (2 the timeout thread of the logger, 4 and 5 the task
 * executors).
 */
package com.google.android.gms.internal.measurement;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.playback.PlayerManager;

public final class t5 extends Handler {
    public final int kind;

    public t5(int kind) {
        super(Looper.getMainLooper());
        this.kind = kind;
    }

    public t5(Looper looper, int kind) {
        super(looper);
        this.kind = kind;
    }

    /** The last argument asked for an asynchronous handler; messages here keep their order instead. */
    public t5(Looper looper, int kind, boolean async) {
        super(looper);
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        if (kind != 1) {
            return;
        }
        PlayerManager player = PlayerManager.getInstance();
        switch (msg.what) {
            case 0:
                if (player.playerController.isPlaying()) {
                    player.pause();
                } else {
                    player.play();
                }
                return;
            case 1:
                player.playNext();
                return;
            case 2:
                player.playPrevious();
                return;
            default:
                return;
        }
    }
}
