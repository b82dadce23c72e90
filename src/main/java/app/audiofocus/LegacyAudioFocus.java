/*
 * Uses the older listener-based AudioManager focus calls, with the shared callback as the key for
 * both request and abandon.
 */
package app.audiofocus;

import app.task.AudioFocusManager;

import android.content.Context;
import android.media.AudioManager;

public final class LegacyAudioFocus
extends AudioFocusBase {
    public LegacyAudioFocus(Context context, AudioFocusManager audioFocusManager) {
        super(context, audioFocusManager);
    }

    @Override
    public void abandonFocus() {
        this.audioManager.abandonAudioFocus(this.callback);
    }

    @Override
    public int requestFocus() {
        return this.audioManager.requestAudioFocus(this.callback, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }
}
