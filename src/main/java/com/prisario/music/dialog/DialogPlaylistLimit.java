/*
 * Shows a dialog for choosing how many tracks a playlist may hold. The user picks one row in a
 * list of option rows or types a custom number. Each row's first child carries the selected state.
 * The starting row comes from PlaylistTrackLimit.getPlaylistLimitIndex, and a stored positive manual
 * limit is pre-filled in the edit text. OK saves the first selected row's index through
 * PlaylistTrackLimit.setPlaylistLimit. Row 7 also requires a positive typed number. Dismissing the dialog
 * always hides the keyboard.
 */
package com.prisario.music.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseDialog;

import app.callbacks3.FocusDispatcher;

import app.settings.MusicPreferences;

import app.executor.PlaylistTrackLimit;

import app.core2.ViewUtils;

import app.theme.ThemeProvider;

public class DialogPlaylistLimit extends BaseDialog implements View.OnClickListener {
    public EditText limitEditText;
    public ViewGroup limitContainer;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_playlist_limit, null);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        limitContainer = (ViewGroup) view.findViewById(R.id.playlist_limit_container);
        // If the saved index is outside the row range, no row starts selected.
        int selectIndex = PlaylistTrackLimit.getPlaylistLimitIndex();
        for (int i = 0; i < limitContainer.getChildCount(); i++) {
            ViewGroup child = (ViewGroup) limitContainer.getChildAt(i);
            child.getChildAt(0).setSelected(i == selectIndex);
            child.setOnClickListener(this);
        }
        limitEditText = (EditText) view.findViewById(R.id.playlist_limit_edittext);
        limitEditText.setOnFocusChangeListener(new FocusDispatcher(2, this));
        int manualLimit = MusicPreferences.getInstance2().getIntPref("preference_playlist_track_limit", -1);
        // A missing preference (-1), zero or a negative value leaves the field empty.
        if (manualLimit > 0) {
            limitEditText.setText(String.valueOf(manualLimit));
        }
        return view;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_button_cancel) {
            dismissSafely();
        } else if (id == R.id.dialog_button_ok) {
            // option 4 is used when nothing is selected
            int selectIndex = 4;
            for (int i = 0; i < limitContainer.getChildCount(); i++) {
                ViewGroup child = (ViewGroup) limitContainer.getChildAt(i);
                if (child.getChildAt(0).isSelected()) {
                    selectIndex = i;
                    break;
                }
            }
            // option 7 takes the limit typed into the edit text
            if (selectIndex != 7) {
                // Preset rows are saved with -1 as the limit, so only index 7 carries a number.
                PlaylistTrackLimit.setPlaylistLimit(selectIndex, -1);
            } else {
                String inputLimit = ViewUtils.getTrimmedText(limitEditText, true);
                // Unparseable text becomes -1. For example, "abc" gives -1 and "0" gives 0; both
                // show the error toast and keep the dialog open. "25" is saved as row 7 with limit
                // 25.
                int limit = ViewUtils.parseIntOr(-1, inputLimit);
                if (limit <= 0) {
                    ViewUtils.showToastFromResId(baseActivity, R.string.input_error);
                    return;
                }
                PlaylistTrackLimit.setPlaylistLimit(selectIndex, limit);
            }
            dismissSafely();
        } else {
            // Any click other than OK or Cancel is a row. Each row is compared by identity with
            // the clicked view, so only the tapped row ends up selected.
            for (int i = 0; i < limitContainer.getChildCount(); i++) {
                ViewGroup child = (ViewGroup) limitContainer.getChildAt(i);
                child.getChildAt(0).setSelected(v == child);
            }
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Hides the keyboard from the edit text, which may still hold focus after typing.
        ViewUtils.hideKeyboard(baseActivity, limitEditText);
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object type, View view) {
        if ("dialogEditText".equals(type)) {
            EditText editText = (EditText) view;
            ViewUtils.tintEditText(editText, theme.getOverlayTextColor(), theme.getAccentColor());
            // Hint alpha is 77/255, about 30%. The text is black when theme.isAnimated() is true
            // and white otherwise.
            editText.setHintTextColor(theme.isAnimated() ? Color.argb(77, 0, 0, 0) : Color.argb(77, 255, 255, 255));
        } else {
            return super.applyThemeToView(theme, type, view);
        }
        return true;
    }
}
