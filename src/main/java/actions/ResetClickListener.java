/*
 * The equalizer screen's reset button. Kind 4 asks whether all equalizer and effect settings
 * should go back to their defaults; the dialog's OK (kind 5) resets them through AppContext and
 * shows the new values on the screen.
 */
package actions;

import android.content.DialogInterface;
import android.view.View;

import app.core2.ViewUtils;
import app.dialog.MaterialDialogConfig;
import app.dialog.StyledDialog;
import app.settings.AppHelper;
import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityEqualizer;

import equalizer.AppContext;

public final class ResetClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    public final int kind;
    public final ActivityEqualizer activity;

    public ResetClickListener(int kind, ActivityEqualizer activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!ViewUtils.checkDebounce()) {
            return;
        }
        MaterialDialogConfig config = AppHelper.createMaterialDialogConfig(activity);
        config.title = activity.getString(R.string.equalizer_reset);
        config.message = activity.getString(R.string.equalizer_reset_message);
        config.positiveText = activity.getString(R.string.ok).toUpperCase();
        config.positiveListener = new ResetClickListener(5, activity);
        config.negativeText = activity.getString(R.string.cancel).toUpperCase();
        StyledDialog.showMaterial(activity, config);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppContext.getInstance().resetAll();
        activity.syncControlsFromSettings();
    }
}
