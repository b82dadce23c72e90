/*
 * Bottom sheet offering rename and delete for one lyric file, read as a LrcFileInfo from the
 * arguments under "LyricFile". Any click first dismisses the sheet, then builds a
 * MaterialDialogConfig and shows a StyledDialog. Rename prefills an EditText with the file name,
 * while delete asks for confirmation with the file's name in the message. The file work itself is
 * left to the positive listeners: LrcFileOperation with code 1, and MultiActionClickListener with
 * code 5, each given this dialog and the file info.
 */
package com.prisario.music.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import app.dialog.listeners.DismissClickListener;
import app.dialog.listeners.MultiActionClickListener;
import audio.mp3.music.player.R;
import base.BaseActivity;
import app.listeners.LrcDismissListener;
import app.settings.AppHelper;
import app.dialog.MaterialDialogConfig;
import app.dialog.StyledDialog;
import app.equalizer2.LrcFileInfo;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;
import app.image.transform.ViewThemeApplier;
import app.core2.ViewUtils;

import com.prisario.music.activity.base.BaseBottomDialog;

import operation.LrcFileOperation;

public class DialogLrcFileOperation extends BaseBottomDialog implements View.OnClickListener {
    public LrcFileInfo lyricFile;

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            lyricFile = getArguments().getParcelable("LyricFile");
        }
        View dialogView = inflater.inflate(R.layout.dialog_lrc_file_operation, null);
        dialogView.findViewById(R.id.lyric_rename).setOnClickListener(this);
        dialogView.findViewById(R.id.lyric_delete).setOnClickListener(this);
        return dialogView;
    }

    @Override
    public final void onClick(View v) {
        // Dismissal happens for every click, including ids not handled below.
        dismissSafely();
        if (v.getId() == R.id.lyric_rename) {
            LrcFileInfo lyricInfo = lyricFile;
            EditText editText = (EditText) getLayoutInflater().inflate(R.layout.layout_edittext, null);
            // Registered under "TAG_DIALOG_EDIT_TEXT" so the theme manager styles the field like
            // other dialog inputs.
            ThemeManager.getInstance().applyTheme(editText, ViewThemeApplier.DEFAULT, "TAG_DIALOG_EDIT_TEXT");
            // Names longer than 120 characters are cut off at input.
            ViewUtils.setMaxLength(editText, 120);
            editText.setText(ViewUtils.getFileName(lyricInfo.path, false));
            // Selecting the whole prefilled name lets the first keystroke replace it entirely.
            Selection.selectAll(editText.getText());
            // The keyboard is shown after a delay, since the edit text's dialog has not been shown
            // yet at this point.
            ViewUtils.showKeyboardDelayed(baseActivity, editText);
            MaterialDialogConfig config = AppHelper.createMaterialDialogConfig(baseActivity);
            config.title = baseActivity.getString(R.string.rename);
            config.customView = editText;
            // CommonDialog gives this to the window as its soft input mode: pan, keyboard shown.
            config.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
            // The OK handler gets the edit text to read the new name and the file info it applies
            // to.
            LrcFileOperation clickListener = new LrcFileOperation(this, editText, lyricInfo, 1);
            DismissClickListener dismissListener = new DismissClickListener(1);
            config.positiveText = baseActivity.getString(R.string.ok).toUpperCase();
            config.positiveListener = clickListener;
            config.negativeText = baseActivity.getString(R.string.cancel).toUpperCase();
            config.negativeListener = dismissListener;
            // The edit text is also given to the dismiss listener, so it can act on the field
            // whichever way the rename dialog closes.
            config.dismissListener = new LrcDismissListener(this, editText, 1);
            StyledDialog.showMaterial(baseActivity, config);
        } else if (v.getId() == R.id.lyric_delete) {
            LrcFileInfo lyricInfo = lyricFile;
            MaterialDialogConfig config = AppHelper.createMaterialDialogConfig(baseActivity);
            config.title = baseActivity.getString(R.string.delete);
            config.message = baseActivity.getString(R.string.delete_file_tip, lyricInfo.name);
            config.positiveText = baseActivity.getString(R.string.ok);
            config.negativeText = baseActivity.getString(R.string.cancel);
            // Only the positive button has a listener here, so deletion is handed to
            // MultiActionClickListener code 5 with the file info.
            config.positiveListener = new MultiActionClickListener(this, 5, lyricInfo);
            StyledDialog.showMaterial(baseActivity, config);
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object tag, View view) {
        if ("dialogTextButton".equals(tag)) {
            ((TextView) view).setTextColor(theme.getSecondaryIconColor());
            view.setBackground(ViewUtils.makeRectRipple(Color.TRANSPARENT, theme.getPrimaryIconColor()));
            return true;
        }
        return super.applyThemeToView(theme, tag, view);
    }
}
