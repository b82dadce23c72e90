/*
 * Exposes the privacy message dialog layout id as a constant.
 */
package app.consent;

import audio.mp3.music.player.R;

public abstract class LayoutRes {

    public static final int layoutId = R.layout.za_dialog_diy_privacy_message;
}
