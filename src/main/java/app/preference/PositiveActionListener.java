/*
 * Positive button of the player settings' confirm dialogs, chosen by kind: 0 turns the Bluetooth
 * lyric row on and enables the feature in MediaSessionManager2; 1 asks the system to stop battery
 * optimisation for the app, with a toast when the request cannot be opened.
 */
package app.preference;

import android.content.DialogInterface;

import app.core2.ViewUtils;
import app.settings.AppHelper;
import app.widget.MediaSessionManager2;

import audio.mp3.music.player.R;

public final class PositiveActionListener implements DialogInterface.OnClickListener {
    public final PlayerPreferences owner;
    public final int kind;

    public PositiveActionListener(PlayerPreferences owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (kind == 0) {
            owner.bluetoothLyric.setSelected(true);
            MediaSessionManager2.getInstance().setBluetoothLyricEnabled(true);
        } else if (!AppHelper.requestIgnoreBatteryOptimization(owner.activity)) {
            ViewUtils.showToastFromResId(owner.activity, R.string.open_permission_failed);
        }
    }
}
