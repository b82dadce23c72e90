/*
 * Requests focus through one AudioFocusRequest for media music playback that accepts delayed
 * gains, so the base class can receive AUDIOFOCUS_REQUEST_DELAYED.
 */
package audiofocus;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;


public class AudioFocusV26 extends AudioFocusBase {


    /**
     * Built on the first request and reused after that; abandonFocus clears it, so the next
     * request builds a new one.
     */
    private AudioFocusRequest focusRequest;

    public AudioFocusV26(Context context, AudioManager.OnAudioFocusChangeListener focusChangeListener) {
        super(context, focusChangeListener);
    }

    @Override
    public void abandonFocus() {
        if (focusRequest != null) {
            // Abandoning takes the same request object that was used to ask, which is why it is
            // kept in a field.
            audioManager.abandonAudioFocusRequest(focusRequest);
            focusRequest = null;
        }
    }

    @Override
    public int requestSystemFocus() {
        if (focusRequest == null) {
            AudioAttributes playbackAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .build();

            focusRequest =
                    new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                            .setAudioAttributes(playbackAttributes)
                            .setAcceptsDelayedFocusGain(true)
                            .setOnAudioFocusChangeListener(focusListener)
                            .build();
        }

        return audioManager.requestAudioFocus(focusRequest);
    }
}
