/*
 * Requests and abandons focus through the pre-API-26 AudioManager calls, asking for full gain on
 * the music stream with the shared listener as the key.
 */
package audiofocus;

import android.content.Context;
import android.media.AudioManager;

public class AudioFocusLegacy extends AudioFocusBase {

    public AudioFocusLegacy(Context context, AudioManager.OnAudioFocusChangeListener focusChangeListener) {
        super(context, focusChangeListener);
    }

    @Override
    public void abandonFocus() {
        audioManager.abandonAudioFocus(focusListener);
    }

    @Override
    public int requestSystemFocus() {
        return audioManager.requestAudioFocus(focusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
    }


}
