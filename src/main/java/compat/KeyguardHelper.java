/*
 * Calls of API 26 and later, kept apart so older devices never load them: building and dropping
 * an audio focus request, and asking the system to dismiss the keyguard over an activity.
 */
package compat;

import android.app.Activity;
import android.app.KeyguardManager;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

public final class KeyguardHelper {

    private KeyguardHelper() {
    }

    public static AudioFocusRequest.Builder newFocusRequestBuilder() {
        return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * The request lets the system lower the volume for short sounds instead of pausing.
     */
    public static AudioFocusRequest.Builder configureFocusRequestBuilder(AudioFocusRequest.Builder builder) {
        return builder.setWillPauseWhenDucked(false);
    }

    public static int abandonAudioFocusRequest(AudioManager audioManager, AudioFocusRequest request) {
        return audioManager.abandonAudioFocusRequest(request);
    }

    public static void dismissKeyguard(KeyguardManager keyguardManager, Activity activity) {
        keyguardManager.requestDismissKeyguard(activity, null);
    }
}
