/*
 * Handles taps in the equalizer list dialogs, and kind chooses the flow. Kind 0 drives the
 * rename/delete menu for a video equalizer preset. Kind 1 turns a tap on an effect list into a
 * second menu, kind 2 carries out that menu's rename or delete, and any other kind applies a
 * reverb choice. Every path first dismisses the dialog described by builder through
 * CommonDialog.dismissForConfig, then opens a follow-up dialog or changes shared effect state.
 * Kind 1 creates the kind 2 listener for the menu it shows, so the two run in sequence, and the
 * rename dialogs hand confirm and dismiss handling to other listener classes.
 */
package app.dialog.listeners;

import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;

import audio.mp3.music.player.R;

import com.google.android.gms.internal.ads.dd0;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.video.activity.VideoActivityEqualizer;

import app.dialog.CommonDialog;
import app.dialog.DialogBuilder;
import app.dialog.MaterialDialogConfig;
import app.dialog.StyledDialog;
import app.settings.AppHelper;
import app.image.transform.ThemeManager;
import app.image.transform.ViewThemeApplier;
import app.core2.ViewUtils;
import app.database.TaskHolder;
import app.router.AppDelegate;
import app.platform.Clock;
import app.platform.EffectSettings;
import app.equalizer2.EqualizerPreset;
import util.DrawableUtils;
import app.actions.LrcFileOperation;
import equalizer.AppContext;
import equalizer.EffectDbRunnable;
import equalizer.EffectManager;
import equalizer.EffectPrefs;
import equalizer.NameEditDismissListener;

import java.util.ArrayList;
import java.util.List;
import effects.MultiRoleHandler;

public final class EqualizerItemClickListener implements AdapterView.OnItemClickListener {
    // Selects which of the dialog item handlers below runs.
    public final int kind;
    /**
     * Holds the host for kind 0, the effect list for kind 1 and the effect being edited for kind
     * 2. For other kinds it is an android.support.v4.media.a_2 whose a field is cast to
     * ActivityEqualizer.
     */
    public final Object target;
    public final DialogBuilder builder;
    /**
     * The preset being edited for kind 0; for every other kind, the ActivityEqualizer that owns
     * the dialog.
     */
    public final Object context;

    /**
     * Builds the kind 0 listener for the video equalizer's preset menu.
     */
    public EqualizerItemClickListener(dd0 host, DialogBuilder builder, app.equalizer2.EqualizerPreset preset) {
        this.kind = 0;
        this.target = host;
        this.builder = builder;
        this.context = preset;
    }

    @Override
    public final void onItemClick(AdapterView parent, View itemView, int position, long id) {
        int kind = this.kind;
        ViewThemeApplier applier = ViewThemeApplier.DEFAULT;
        Object target = this.target;
        DialogBuilder builder = this.builder;
        Object context = this.context;
        switch (kind) {
            case 0:
                app.equalizer2.EqualizerPreset eq = (app.equalizer2.EqualizerPreset) context;
                dd0 host = (dd0) target;
                // Dismissing before branching means a tap at an unmatched position still closes
                // the menu.
                CommonDialog.dismissForConfig(((VideoActivityEqualizer) host.b), builder);
                VideoActivityEqualizer activity = (VideoActivityEqualizer) host.b;
                if (position == 0) {
                    EditText editText = (EditText) activity.getLayoutInflater().inflate(R.layout.layout_edittext, null);
                    ThemeManager.getInstance().applyTheme(editText, applier, "TAG_DIALOG_EDIT_TEXT");
                    editText.setText(eq.name);
                    editText.selectAll();
                    ViewUtils.showKeyboardDelayed(activity, editText);
                    // Caps the new preset name at 50 characters.
                    ViewUtils.setMaxLength(editText, 50);
                    MaterialDialogConfig config = AppHelper.createMaterialDialogConfig(activity);
                    config.title = activity.getString(R.string.video_equize_edit_rename);
                    config.customView = editText;
                    config.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
                    config.positiveText = activity.getString(R.string.ok);
                    config.negativeText = activity.getString(R.string.cancel);
                    // Confirm goes to RenameConfirmListener in rename mode, which keeps the dialog
                    // open when the name is rejected. The dismiss listener hides the keyboard
                    // opened above.
                    config.positiveListener = new RenameConfirmListener(host, editText, eq, 0);
                    config.negativeListener = new DismissClickListener(0);
                    config.dismissListener = new EditTextDismissListener(host, editText, 0);
                    StyledDialog.showMaterial(activity, config);
                } else if (position == 1) {
                    // Only a stored preset (nonzero id) is deleted through a database transaction.
                    // The success toast below is shown whatever that transaction returns.
                    if (eq != null && eq.type != 0) {
                        TaskHolder holder = TaskHolder.getInstance();
                        AppDelegate op = new AppDelegate(eq);
                        Object result = holder.runInTransaction(op).a;
                        if (result != null) {
                            Boolean deleted = (Boolean) result;
                        }
                    }
                    ViewUtils.showToastFromResId(activity, R.string.video_equalizer_edit_delete_success);
                    // If the deleted preset is the one currently applied, the preset from
                    // com.bumptech.glide.e.loadEqualizerPreset(1) becomes current, and the activity's label and bars
                    // are refreshed to match it.
                    if (((app.equalizer2.EqualizerPreset) MultiRoleHandler.getInstance().secondary).type == eq.type) {
                        app.equalizer2.EqualizerPreset defPreset = com.bumptech.glide.e.loadEqualizerPreset(1);
                        MultiRoleHandler.getInstance().setEffectPreset(defPreset, true);
                        ((VideoActivityEqualizer) host.a).updateEffectLabel(defPreset.type, defPreset.name);
                        ((VideoActivityEqualizer) host.a).applyEffectToBars(defPreset);
                    }
                }
                return;
            case 1:
                List eqList = (List) target;
                ActivityEqualizer activity3 = (ActivityEqualizer) context;
                CommonDialog.dismissForConfig(activity3, builder);
                // Menu positions are one behind the list, so tapping position 0 edits
                // eqList.get(1). The bounds check drops taps that would run past the end: position
                // 4 with a five-entry list gives index 5 and is ignored.
                int pos = position + 1;
                if (pos >= 0 && pos < eqList.size()) {
                    EqualizerPreset item = (EqualizerPreset) eqList.get(pos);
                    ArrayList tmpList = new ArrayList(2);
                    tmpList.add(activity3.getString(R.string.rename));
                    // Delete is offered only for effects whose enabled flag is false, so the next
                    // menu has one or two entries and kind 2 reads position 1 only as delete.
                    if (!item.enabled) {
                        tmpList.add(activity3.getString(R.string.delete));
                    }
                    String tmpTitle = activity3.getString(R.string.equalizer_edit);
                    DialogBuilder tmpConfig = AppHelper.createListDialogConfig(activity3);
                    tmpConfig.title = tmpTitle;
                    tmpConfig.items = tmpList;
                    // Chains to a kind 2 listener holding this effect, which handles the
                    // rename/delete choice.
                    tmpConfig.onItemClickListener = new EqualizerItemClickListener(activity3, tmpConfig, item, 2);
                    StyledDialog.showList(activity3, tmpConfig);
                }
                return;
            case 2:
                EqualizerPreset editing = (EqualizerPreset) target;
                ActivityEqualizer activity4 = (ActivityEqualizer) context;
                CommonDialog.dismissForConfig(activity4, builder);
                if (position == 0) {
                    EditText renameField = (EditText) activity4.getLayoutInflater().inflate(R.layout.layout_edittext, null);
                    ThemeManager.getInstance().applyTheme(renameField, applier, "TAG_DIALOG_EDIT_TEXT");
                    renameField.setText(editing.getDisplayName(activity4));
                    renameField.selectAll();
                    ViewUtils.showKeyboardDelayed(activity4, renameField);
                    ViewUtils.setMaxLength(renameField, 50);
                    MaterialDialogConfig dlgConfig = AppHelper.createMaterialDialogConfig(activity4);
                    dlgConfig.title = activity4.getString(R.string.rename);
                    dlgConfig.customView = renameField;
                    dlgConfig.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
                    dlgConfig.positiveText = activity4.getString(R.string.ok).toUpperCase();
                    dlgConfig.positiveListener = new LrcFileOperation(renameField, activity4, editing, 4);
                    dlgConfig.negativeText = activity4.getString(R.string.cancel).toUpperCase();
                    dlgConfig.negativeListener = new DismissClickListener(4);
                    dlgConfig.dismissListener = new NameEditDismissListener(renameField, activity4, 0);
                    StyledDialog.showMaterial(activity4, dlgConfig);
                } else if (position == 1) {
                    // Removes the effect from the manager's in-memory list first; wasRemoved tells
                    // listeners whether the list actually changed.
                    EffectManager manager = AppContext.getInstance().effectManager;
                    ArrayList storage = manager.effects;
                    boolean wasRemoved = storage.remove(editing);
                    EqualizerPreset current = manager.currentEffect;
                    // Deleting the effect in use must leave a valid current effect. With no
                    // effects left it becomes an enabled type 1 effect named Custom; otherwise it
                    // copies the first remaining one. Its band levels and last-effect record are
                    // then saved before the change is posted.
                    if (editing.equals(current)) {
                        if (storage.isEmpty()) {
                            current.type = 1;
                            current.name = "Custom";
                            current.enabled = true;
                        } else {
                            current.copyFrom((EqualizerPreset) storage.get(0));
                        }
                        AppContext.getSettings().setBandLevels(current.bandLevels);
                        manager.saveLastEffect();
                        EffectManager.postEffectChanged(true, true, wasRemoved, false);
                    } else {
                        EffectManager.postEffectChanged(false, false, wasRemoved, false);
                    }
                    // The database delete is queued on a worker thread after the in-memory state
                    // is already updated.
                    DrawableUtils.runOnWorker(new EffectDbRunnable(editing, 1));
                    ViewUtils.showToastFromResId(activity4, R.string.delete_success);
                }
                return;
            default:
                // Reverb choice: the position is applied to the settings and stored under
                // reverb_spinner. It is also used as an index into equalizer_free_verb for the
                // label, so it must lie within that array.
                CommonDialog.dismissForConfig((ActivityEqualizer) context, builder);
                AppContext.getInstance().prepareEffect();
                EffectSettings settings = (EffectSettings) Clock.getInstance().settings;
                settings.setReverbPreset(position);
                EffectPrefs.prefs.putIntPref(position, "reverb_spinner");
                ActivityEqualizer activity2 = (ActivityEqualizer) ((android.support.v4.media.a_2) target).a;
                String[] presetArray = activity2.getResources().getStringArray(R.array.equalizer_free_verb);
                activity2.reverbText.setText(presetArray[position]);
                return;
        }
    }

    /**
     * General constructor. The activity comes first and target third, and kind decides how target
     * is cast later.
     */
    public EqualizerItemClickListener(ActivityEqualizer equalizer, DialogBuilder builder, Object target, int kind) {
        this.kind = kind;
        this.context = equalizer;
        this.builder = builder;
        this.target = target;
    }

}
