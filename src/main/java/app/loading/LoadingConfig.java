/*
 * What a waiting dialog shows and how it may be closed: its message, whether it can be cancelled
 * at all, and whether a touch outside it or the back key cancels it. create gives a dialog that
 * cannot be cancelled, with the common "waiting" text of the activity.
 */
package app.loading;

import android.app.Activity;

import audio.mp3.music.player.R;

public final class LoadingConfig {
    public String message;
    public boolean cancelable;
    public boolean cancelOnTouchOutside;
    public boolean cancelOnBackPressed;

    public static LoadingConfig create(Activity activity) {
        LoadingConfig config = new LoadingConfig();
        config.message = activity.getString(R.string.common_waiting);
        return config;
    }
}
