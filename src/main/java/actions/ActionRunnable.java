/*
 * One of the program's merged "one class, many kinds" helpers; kind picks the role. Kind 28 is the
 * shared consent holder handed out by com.bumptech.glide.d_2.K(), kind 17 the data-collection
 * setting store of the event database, and kind 13 the volume matcher that the player applies.
 */
package actions;

import android.app.Activity;
import com.google.android.gms.internal.consent_sdk.w2_2;

public final class ActionRunnable implements app.core2.Matcher2 {
    public final int kind;

    public ActionRunnable(int kind) {
        this.kind = kind;
    }

    /** Kind 28: the consent information of the application, made on first use. */
    private static w2_2 consentInformation;

    /**
     * Kind 28: whether the consent form can be skipped, because the stored consent status says
     * consent is not required (1) or was already given (3).
     */
    public static boolean shouldSkipConsent(Activity activity) {
        w2_2 info = getConsentInformation(activity);
        int status;
        synchronized (info.d) {
            status = info.f ? info.a.b.getInt("consent_status", 0) : 0;
        }
        return status == 1 || status == 3;
    }

    /**
     * Kind 13: loads the stored channel balance (while switched on), the replay-gain mode and the
     * preamps with and without a gain tag into the player's VolumeState; true when the gain factor
     * changed.
     */
    @Override
    public boolean matches(Object obj) {
        volume.VolumeState state = (volume.VolumeState) obj;
        if (equalizer.EffectPrefs.prefs.getBooleanPref("sound_balance_enabled", false)) {
            state.leftGain = equalizer.EffectPrefs.prefs.getFloatPref("left_volume", 1.0f);
            state.rightGain = equalizer.EffectPrefs.prefs.getFloatPref("right_volume", 1.0f);
        }
        app.store.AppStore prefs = app.settings.MusicPreferences.getInstance2();
        state.mode = prefs.getIntPref("replay_gain_mode", 0);
        state.offsetDb = prefs.getFloatPref("preamp_with_tag", 0.0f);
        state.releaseDb = prefs.getFloatPref("preamp_without_tag", 0.0f);
        return state.updateGain();
    }

    public static synchronized w2_2 getConsentInformation(Activity activity) {
        if (consentInformation == null) {
            consentInformation = new w2_2(activity.getApplicationContext());
        }
        return consentInformation;
    }
}
