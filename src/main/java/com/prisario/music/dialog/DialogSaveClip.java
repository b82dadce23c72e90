/*
 * Bottom dialog for naming an edited audio clip, choosing its ringtone type and starting the save.
 * createContentView reads the Music argument and proposes a unique file name in the storage
 * directory from the track title and the extension of music.filePath. It also caps input at 120
 * characters. setType records the chosen type and relabels OK; the type popup reports back with
 * this dialog as its listener. On OK the name is validated, and the AudioEditorTask carried by
 * saveCallback either runs at once or is parked in static fields of ActivityAudioEditor while
 * write-settings permission is requested.
 */
package com.prisario.music.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import audio.mp3.music.player.R;


import com.prisario.music.activity.ActivityAudioEditor;
import com.prisario.music.activity.base.BaseBottomDialog;

import app.listeners.AudioEditorTask;
import app.listeners.MultiActionListener;

import app.dialog3.SongMenuPopup;

import app.equalizer2.Music;

import app.settings.AppHelper;
import app.settings.StoragePaths;

import app.image.transform.ThemeManager;

import app.core2.ViewUtils;

public class DialogSaveClip extends BaseBottomDialog implements View.OnClickListener {

    public EditText saveEdit;
    public TextView okButton;
    public TextView ringtoneTypeText;
    /**
     * Computed once at creation and appended to every candidate path, so the user edits only the
     * base name.
     */
    public String nameSuffix;
    /**
     * Type 3 is the only one that skips the write-settings permission check and labels OK "save";
     * every other type labels it "ok".
     */
    public int ringtoneType = 0;
    /**
     * Its owner must be an ActivityAudioEditor and its payload an AudioEditorTask, or the casts in
     * onClick throw.
     */
    public MultiActionListener saveCallback;
    public Music music;


    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // music must arrive here: it is dereferenced below without a null check.
        if (getArguments() != null) {
            music = getArguments().getParcelable("music");
        }
        View view;

        view = inflater.inflate(R.layout.dialog_save_clip, container, false);


        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        okButton = view.findViewById(R.id.dialog_button_ok);
        okButton.setOnClickListener(this);
        ringtoneTypeText = view.findViewById(R.id.ringtone_type);
        View ringtoneTypeLayout = view.findViewById(R.id.ringtone_type_layout);

        int typeColor = ThemeManager.getInstance().getTheme().isDarkMode() ? Color.argb(26, 0, 0, 0) : Color.argb(26, 255, 255, 255);

        ringtoneTypeLayout.setBackground(ViewUtils.makeRoundRectRipple(ViewUtils.dpToPx(baseActivity, 6.0f), typeColor, Color.argb(13, 255, 255, 255)));
        ringtoneTypeText.setOnClickListener(this);
        saveEdit = view.findViewById(R.id.save_edit);

        nameSuffix = ViewUtils.getFileExtension(music.filePath, true);
        String saveValue = StoragePaths.getOutputDirectory() + String.valueOf(music.title).replace('/', '_') + nameSuffix;

        // The proposal is made unique before display, and the edit box shows only the name part of
        // the result.
        saveValue = ViewUtils.uniqueFileName(saveValue, getString(R.string.audio_editor_extension));
        saveEdit.setText(ViewUtils.getFileName(saveValue, false));
        ViewUtils.setMaxLength(saveEdit, 120);
        // Called after okButton is assigned, so the initial type 0 also sets the button label.
        setType(0, R.string.ring_type_0);

        return view;
    }



    public final void setType(int type, int textId) {
        ringtoneType = type;
        ringtoneTypeText.setText(textId);
        // The null check lets setType run even before okButton exists.
        if (okButton != null) {
            okButton.setText(type == 3 ? R.string.save : R.string.ok);
        }
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.dialog_button_cancel) {
            dismissSafely();
        } else if (v.getId() == R.id.dialog_button_ok) {
            // Input is trimmed first; an empty value shows a toast and returns, keeping the dialog
            // open.
            String value = ViewUtils.getTrimmedText(saveEdit, false);
            if (ViewUtils.isEmptyString(value)) {
                ViewUtils.showToastFromResId(baseActivity, R.string.equalizer_edit_input_error);
                return;
            }
            // The path is rebuilt from the edited name plus the original suffix; if that file
            // exists, a toast is shown and the dialog stays open.
            String filePath = StoragePaths.getOutputDirectory() + value + nameSuffix;

            if (ViewUtils.fileExists(filePath)) {
                ViewUtils.showToastFromResId(baseActivity, R.string.name_exist);
            } else {
                if (saveCallback != null) {
                    int type = ringtoneType;
                    ActivityAudioEditor activity = (ActivityAudioEditor) saveCallback.first;
                    AudioEditorTask task = (AudioEditorTask) saveCallback.second;
                    // restoredCode is set on the activity before either branch, so it is already
                    // there when the permission flow returns.
                    activity.restoredCode = type;
                    // Without the needed permission, keep the request pending and ask for it first
                    if (type != 3 && !AppHelper.hasWriteSettingsPermission(activity)) {
                        // Static fields hold the whole pending request (path, type, range and format
                        // copied from the task) until the permission result comes back.
                        ActivityAudioEditor.pendingSavePath = filePath;
                        ActivityAudioEditor.pendingRestoredCode = type;
                        ActivityAudioEditor.pendingStartTime = task.startTime;
                        ActivityAudioEditor.pendingEndTime = task.endTime;
                        ActivityAudioEditor.pendingBatchFormat = task.format;
                        if (!AppHelper.requestWriteSettingsPermission(activity, false)) {
                            // If the request was not launched, clearing the path drops the pending
                            // save and a failure toast is shown.
                            ActivityAudioEditor.pendingSavePath = null;
                            ViewUtils.showToastFromResId(activity, R.string.dlg_ringtone_failed);
                        }
                    } else {
                        // The path is passed as the task's single argument, on the activity's
                        // executor.
                        task.executeOnExecutor(activity.executor, new String[]{filePath});
                    }
                }
                // Reached whenever the name passes validation, including when saveCallback is null
                // and nothing is saved.
                dismissSafely();
            }
        } else if (v.getId() == R.id.ringtone_type) {
            // Hides the keyboard before the popup appears so it does not cover the menu.
            ViewUtils.hideKeyboard(baseActivity, saveEdit);
            final SongMenuPopup popupMenu = new SongMenuPopup(baseActivity, true);
            popupMenu.listener = this;
            popupMenu.show(v);
        }
    }
}
