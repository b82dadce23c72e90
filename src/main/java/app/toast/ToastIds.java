/*
 * Holds the view id used for toasts that have no id of their own.
 */
package app.toast;

import audio.mp3.music.player.R;

public abstract class ToastIds {
    public static final int toastViewId = R.id.toast;
}
