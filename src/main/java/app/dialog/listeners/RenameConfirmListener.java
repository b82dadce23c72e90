/*
 * Handles the OK button of the video equalizer's name dialog: kind 0 renames an existing preset,
 * and any other kind saves a preset under a new name. Both paths trim the typed text, reject empty
 * input with an error message, set the new name on the preset, and write it in a database
 * transaction whose Boolean result decides the outcome. On a false or missing result the old name
 * is restored and a name-exists message is shown, leaving the dialog open for another try. On
 * success the dialog is dismissed and the shared current preset and the activity label are
 * updated.
 */
package app.dialog.listeners;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import audio.mp3.music.player.R;

import com.google.android.gms.internal.ads.dd0;
import com.prisario.video.activity.VideoActivityEqualizer;

import app.core2.ViewUtils;
import app.database.TaskHolder;
import app.dispatch.Dispatcher;
import app.equalizer2.EqualizerPreset;
import app.equalizer3.EqualizerPresetStore;
import effects.MultiRoleHandler;

public final class RenameConfirmListener implements DialogInterface.OnClickListener {
    // 0 renames a preset, any other value saves it under a new name.
    public final int kind;
    public final dd0 host;
    public final EditText input;
    public final EqualizerPreset entry;

    public RenameConfirmListener(dd0 host, EditText input, EqualizerPreset entry, int kind) {
        this.kind = kind;
        this.host = host;
        this.input = input;
        this.entry = entry;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int kind = this.kind;
        // Starts false, so a preset with id 0 never reaches the database and always ends in the
        // name-exists branch.
        boolean exists = false;
        EditText input = this.input;
        EqualizerPreset entry = this.entry;
        dd0 host = this.host;
        switch (kind) {
            case 0:
                String renameText2 = ViewUtils.getTrimmedText(input, false);
                if (ViewUtils.isEmptyString(renameText2)) {
                    dd0.c(host, R.string.video_equize_edit_input_error);
                } else {
                    String oldName = entry.name;
                    // The name is set before the transaction, which is handed the whole preset,
                    // and it is rolled back below if the write does not report success.
                    entry.name = renameText2;
                    if (entry.type != 0 && !TextUtils.isEmpty(renameText2)) {
                        TaskHolder taskHolder = TaskHolder.getInstance();
                        Dispatcher effect = new Dispatcher(16, (Object) entry);
                        Object result = taskHolder.runInTransaction(effect).a;
                        if (result != null) {
                            exists = (Boolean) result;
                        }
                    }
                    if (!exists) {
                        entry.name = oldName;
                        dd0.c(host, R.string.name_exist);
                    } else {
                        dialog.dismiss();
                        // Only when the renamed preset is the one currently applied do the shared
                        // copy and the activity label change.
                        if (((EqualizerPreset) MultiRoleHandler.getInstance().secondary).type == entry.type) {
                            ((EqualizerPreset) MultiRoleHandler.getInstance().secondary).name = renameText2;
                            ((VideoActivityEqualizer) host.a).updateEffectLabel(entry.type, ((EqualizerPreset) MultiRoleHandler.getInstance().secondary).name);
                        }
                        dd0.c(host, R.string.video_equize_edit_rename_success);
                    }
                }
                return;
            default:
                String renameText = ViewUtils.getTrimmedText(input, false);
                if (ViewUtils.isEmptyString(renameText)) {
                    dd0.c(host, R.string.video_equize_edit_input_error);
                } else {
                    String oldName = entry.name;
                    entry.name = renameText;
                    if (entry.type != 0 && !TextUtils.isEmpty(renameText)) {
                        TaskHolder taskHolder = TaskHolder.getInstance();
                        EqualizerPresetStore effect = new EqualizerPresetStore();
                        effect.preset = entry;
                        Object result = taskHolder.runInTransaction(effect).a;
                        if (result != null) {
                            exists = (Boolean) result;
                        }
                    }
                    if (!exists) {
                        entry.name = oldName;
                        dd0.c(host, R.string.name_exist);
                    } else {
                        dialog.dismiss();
                        entry.name = renameText;
                        // On success the saved preset becomes the current one, and the label reads
                        // its name back from the shared handler.
                        MultiRoleHandler.getInstance().setEffectPreset(entry, true);
                        ((VideoActivityEqualizer) host.a).updateEffectLabel(entry.type, ((EqualizerPreset) MultiRoleHandler.getInstance().secondary).name);
                        ViewUtils.showToastFromResId(((VideoActivityEqualizer) host.b), R.string.video_equize_save_success);
                    }
                }
                return;
        }
    }

}
