/*
 * Exposes the privacy policy title and summary-template string ids as constants.
 */
package app.consent;

import audio.mp3.music.player.R;

public abstract class StringRes {

    public static final int titleRes = R.string.za_privacy_policy;
    public static final int messageRes = R.string.za_privacy_policy_summary_template;
}
