/*
 * Asks for and gives up audio focus through one cached AudioFocusRequest whose listener is the
 * shared callback inherited from the base class.
 */
package app.audiofocus;

import app.task.AudioFocusManager;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import compat.KeyguardHelper;

public final class OreoAudioFocus
extends AudioFocusBase {
    public AudioFocusRequest focusRequest;

    public OreoAudioFocus(Context context, AudioFocusManager audioFocusManager) {
        super(context, audioFocusManager);
    }

    @Override
    public void abandonFocus() {
        AudioFocusRequest audioFocusRequest = this.focusRequest;
        if (audioFocusRequest != null) {
            KeyguardHelper.abandonAudioFocusRequest(this.audioManager, audioFocusRequest);
            // Nulling the field makes a repeated abandon do nothing and makes the next
            // requestFocus build a fresh request.
            this.focusRequest = null;
        }
    }

    @Override
    public int requestFocus() {
        // The request is built once with music attributes and reused on every later call until it
        // is abandoned.
        if (this.focusRequest == null) {
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setLegacyStreamType(AudioManager.STREAM_MUSIC).build();
            this.focusRequest = KeyguardHelper.configureFocusRequestBuilder(KeyguardHelper.newFocusRequestBuilder().setAudioAttributes(audioAttributes)).setOnAudioFocusChangeListener(this.callback).build();
        }
        return this.audioManager.requestAudioFocus(this.focusRequest);
    }
}
