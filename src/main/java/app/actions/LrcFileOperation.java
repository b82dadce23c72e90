/*
 * OK of an equalizer screen's rename dialog (kind 4). An empty name, or one that another preset
 * of the list already has, keeps the dialog open with a message. Otherwise the preset takes the
 * name, and so does the current preset when it is the same one; the name is written to the
 * database on a worker thread and the change is posted.
 */
package app.actions;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import app.core2.ViewUtils;
import app.equalizer2.EqualizerPreset;
import audio.mp3.music.player.R;

import equalizer.AppContext;
import equalizer.EffectDbRunnable;
import equalizer.EffectManager;
import util.DrawableUtils;

public final class LrcFileOperation implements DialogInterface.OnClickListener {
    public final EditText editText;
    public final Activity activity;
    public final EqualizerPreset preset;
    public final int kind;

    public LrcFileOperation(EditText editText, Activity activity, EqualizerPreset preset, int kind) {
        this.editText = editText;
        this.activity = activity;
        this.preset = preset;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = ViewUtils.getTrimmedText(editText, false);
        if (ViewUtils.isEmptyString(name)) {
            ViewUtils.showToastFromResId(activity, R.string.equalizer_edit_input_error);
            return;
        }
        EffectManager manager = AppContext.getInstance().effectManager;
        for (EqualizerPreset other : manager.effects) {
            if (other != preset && name.equals(other.getName())) {
                ViewUtils.showToastFromResId(activity, R.string.name_exist);
                return;
            }
        }
        dialog.dismiss();
        preset.name = name;
        boolean current = preset.equals(manager.currentEffect);
        if (current) {
            manager.currentEffect.name = name;
        }
        EffectManager.postEffectChanged(current, false, true, false);
        // Kind 0 of EffectDbRunnable stores the preset's name and bands.
        DrawableUtils.runOnWorker(new EffectDbRunnable(preset, 0));
        ViewUtils.showToastFromResId(activity, R.string.rename_success);
    }
}
