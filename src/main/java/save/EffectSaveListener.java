/*
 * OK of an equalizer screen's save dialog. A name that is empty or already used by a preset
 * keeps the dialog open with a message; otherwise the copied preset is stored under that name as
 * a user preset (not built in), on a worker thread. Once its row id is known it joins the
 * manager's list and becomes the current preset, and the change is posted.
 */
package save;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.widget.EditText;

import app.core2.AppLog;
import app.core2.ViewUtils;
import app.equalizer2.EqualizerPreset;
import app.music.data.MusicStore;
import audio.mp3.music.player.R;

import equalizer.EffectManager;
import storage.DatabaseHandle;
import util.DrawableUtils;
import util.MainThreadExecutor;

public final class EffectSaveListener implements DialogInterface.OnClickListener, Runnable {
    public final EditText editText;
    public final Activity activity;
    public final EqualizerPreset effect;
    public final EffectManager manager;

    public EffectSaveListener(EditText editText, Activity activity, EqualizerPreset effect, EffectManager manager) {
        this.editText = editText;
        this.activity = activity;
        this.effect = effect;
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = ViewUtils.getTrimmedText(editText, false);
        if (ViewUtils.isEmptyString(name)) {
            ViewUtils.showToastFromResId(activity, R.string.equalizer_edit_input_error);
            return;
        }
        for (EqualizerPreset preset : manager.effects) {
            if (name.equals(preset.getName())) {
                ViewUtils.showToastFromResId(activity, R.string.name_exist);
                return;
            }
        }
        dialog.dismiss();
        effect.name = name;
        effect.enabled = false;
        DrawableUtils.runOnWorker(this);
    }

    /**
     * Inserts the preset into the table of its band mode; the row id becomes its type.
     */
    @Override
    public void run() {
        DatabaseHandle handle = MusicStore.getInstance().dbHelper;
        long id = -1;
        try {
            ContentValues values = new ContentValues();
            values.put("name", effect.name);
            int bands = effect.level == 1 ? 10 : 5;
            for (int i = 0; i < bands; i++) {
                values.put("b" + (i + 1), effect.getBandLevel(i));
            }
            values.put("preset", 0);
            id = handle.getDatabase().insert(MusicStore.getEqualizerTable(effect.level), null, values);
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            handle.release();
        }
        if (id <= 0) {
            return;
        }
        effect.type = (int) id;
        MainThreadExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                manager.effects.add(effect);
                manager.currentEffect.copyFrom(effect);
                manager.saveLastEffect();
                EffectManager.postEffectChanged(true, false, true, false);
            }
        });
    }
}
