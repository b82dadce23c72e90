/*
 * Offers rename or delete for one lyric or subtitle file passed as "LyricFile". Each choice closes
 * the sheet and opens a StyledDialog built from a MaterialDialogConfig, whose listeners are given
 * the file.
 */
package com.prisario.video.dialog;

import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import audio.mp3.music.player.R;

import app.dialog.listeners.DismissClickListener;
import app.dialog.listeners.MultiActionClickListener;

import app.listeners.LrcDismissListener;

import com.prisario.video.activity.base.VideoBaseBottomDialog;

import app.dialog.MaterialDialogConfig;
import app.dialog.StyledDialog;

import app.settings.AppHelper;

import app.color.ColorUtils;

import app.lyrics.MusicItem;
import ij.LrcFileOperation;

import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

import app.core2.ViewUtils;

public class VideoDialogLrcFileOperation extends VideoBaseBottomDialog implements View.OnClickListener {
    public MusicItem lyricFile;

    @Override
    public final View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            lyricFile = arguments.getParcelable("LyricFile");
        }
        View root = layoutInflater.inflate(R.layout.dialog_lrc_file_operation, null);
        ((TextView) root.findViewById(R.id.dialog_title)).setText(lyricFile.type == 0 ? R.string.edit_lyric : R.string.video_edit_subtitle);
        root.findViewById(R.id.lyric_rename).setOnClickListener(this);
        root.findViewById(R.id.lyric_delete).setOnClickListener(this);
        return root;
    }

    @Override
    public final void onClick(View view) {
        // The sheet closes first, whichever row was tapped; the follow-up dialog is shown on
        // baseActivity.
        dismissSafely();
        if (view.getId() == R.id.lyric_rename) {
            MusicItem file = lyricFile;
            ThemeProvider currentTheme = ThemeManager.getInstance().getCurrentTheme();
            // The rename field takes its colors from the current skin, holds at most 120
            // characters and starts with the name from getFileName(file.path, false); select-all
            // on focus lets typing replace the whole name.
            EditText editText = (EditText) getLayoutInflater().inflate(R.layout.layout_edittext, null);
            editText.getBackground().setColorFilter(new LightingColorFilter(currentTheme.getAccentColor(), 1));
            editText.setTextColor(currentTheme.getPrimaryTextColor());
            editText.setHintTextColor(currentTheme.getSecondaryTextColor());
            editText.setSelectAllOnFocus(true);
            editText.setHighlightColor(currentTheme.getAccentColor());
            ViewUtils.setMaxLength(editText, 120);
            editText.setText(ViewUtils.getFileName(file.path, false));
            ViewUtils.showSoftInput(baseActivity, editText);
            MaterialDialogConfig params = AppHelper.createMaterialDialogConfig(baseActivity);
            params.title = baseActivity.getString(R.string.video_equize_edit_rename);
            params.customView = editText;
            // CommonDialog gives this to the window as its soft input mode: pan, keyboard shown.
            params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
            // The OK listener is built with this dialog, the field and the file; the dismiss
            // listener also gets the field.
            LrcFileOperation positiveListener = new LrcFileOperation(this, editText, file, 3);
            DismissClickListener negativeListener = new DismissClickListener(1);
            // The rename buttons are upper-cased, unlike those of the delete prompt below.
            params.positiveText = baseActivity.getString(R.string.ok).toUpperCase();
            params.positiveListener = positiveListener;
            params.negativeText = baseActivity.getString(R.string.cancel).toUpperCase();
            params.negativeListener = negativeListener;
            params.dismissListener = new LrcDismissListener(this, editText, 2);
            StyledDialog.showMaterial(baseActivity, params);
        } else if (view.getId() == R.id.lyric_delete) {
            MusicItem file = lyricFile;
            ThemeManager.getInstance().getCurrentTheme();
            MaterialDialogConfig params = AppHelper.createMaterialDialogConfig(baseActivity);
            params.title = baseActivity.getString(R.string.video_dlg_delete_file);
            // The prompt names the file; only an OK listener is set, built with this dialog and
            // the file.
            params.message = baseActivity.getString(R.string.video_dlg_delete_file_tip, file.name);
            params.positiveText = baseActivity.getString(R.string.ok);
            params.negativeText = baseActivity.getString(R.string.cancel);
            params.positiveListener = new MultiActionClickListener(this, 10, file);
            StyledDialog.showMaterial(baseActivity, params);
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object tag, View view) {
        // Rows tagged "dialogTextButton" get the theme text color and a selector from 0 and the
        // theme's pressed color; other tags go to the base class.
        if ("dialogTextButton".equals(tag)) {
            ((TextView) view).setTextColor(ColorUtils.getTextColor(isDarkTheme()));
            view.setBackground(ViewUtils.makePressedStateDrawable(ColorUtils.getPressedColor(isDarkTheme())));
            return true;
        }
        return super.applyThemeToView(theme, tag, view);
    }
}
