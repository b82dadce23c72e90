/*
 * Lets the user pick a playlist track limit from a column of option rows, one of which uses a
 * number typed into a text field. Each row is a ViewGroup whose first child carries the selected
 * state, and exactly one row is marked at a time. On OK, the selected row index and optional
 * number go to PlaylistTrackLimit.setPlaylistLimit.
 */
package com.prisario.music.bottomDialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseBottomDialog;

import app.executor.PlaylistTrackLimit;

import app.core2.ViewUtils;

import app.theme.ThemeProvider;

import app.settings.MusicPreferences;

import app.callbacks3.FocusDispatcher;

public class BottomDialogPlaylistLimit extends BaseBottomDialog implements View.OnClickListener {
    public ViewGroup limitContainer;
    public EditText limitEditText;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_playlist_limit, null);
        contentView.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        contentView.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        limitContainer = contentView.findViewById(R.id.playlist_limit_container);
        // Marks the stored option row and registers each row for clicks, which onClick's final
        // branch handles.
        int limitIndex = PlaylistTrackLimit.getPlaylistLimitIndex();
        for (int i = 0; i < limitContainer.getChildCount(); i++) {
            ViewGroup child = (ViewGroup) limitContainer.getChildAt(i);
            child.getChildAt(0).setSelected(i == limitIndex);
            child.setOnClickListener(this);
        }
        limitEditText = contentView.findViewById(R.id.playlist_limit_edittext);
        limitEditText.setOnFocusChangeListener(new FocusDispatcher(0, this));
        // Prefills the custom field only with a positive stored limit. The default of -1 leaves it
        // empty.
        int limit = MusicPreferences.getInstance2().getIntPref("preference_playlist_track_limit", -1);
        if (limit > 0) {
            limitEditText.setText(String.valueOf(limit));
        }
        return contentView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_button_cancel) {
            dismissSafely();
        } else if (id == R.id.dialog_button_ok) {
            // If no row is selected, index 4 is saved.
            int checkedChildIndex = 4;
            for (int i = 0; i < limitContainer.getChildCount(); i++) {
                if (((ViewGroup) limitContainer.getChildAt(i)).getChildAt(0).isSelected()) {
                    checkedChildIndex = i;
                    break;
                }
            }
            // Every row except index 7 saves its index with -1 as the number and closes.
            if (checkedChildIndex != 7) {
                PlaylistTrackLimit.setPlaylistLimit(checkedChildIndex, -1);
            } else {
                // Unparsable text becomes -1. So "abc", "0" or "-3" all show input_error and keep
                // the sheet open, while "25" is saved and the sheet closes.
                int number = ViewUtils.parseIntOr(-1, ViewUtils.getTrimmedText(limitEditText, true));
                if (number <= 0) {
                    ViewUtils.showToastFromResId(baseActivity, R.string.input_error);
                } else {
                    PlaylistTrackLimit.setPlaylistLimit(checkedChildIndex, number);
                    dismissSafely();
                }
                return;
            }
            dismissSafely();
        } else {
            // Any other click came from an option row, so only that row's first child is marked
            // selected.
            for (int i = 0; i < limitContainer.getChildCount(); i++) {
                ViewGroup child = (ViewGroup) limitContainer.getChildAt(i);
                child.getChildAt(0).setSelected(v == child);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Hides the keyboard the custom field may have opened, whichever way the sheet closes.
        ViewUtils.hideKeyboard(baseActivity, limitEditText);
    }

    @Override
    public boolean applyThemeToView(ThemeProvider theme, Object tag, View view) {
        if ("dialogEditText".equals(tag)) {
            EditText editText = (EditText) view;
            ViewUtils.tintEditText(editText, theme.getOverlayTextColor(), theme.getAccentColor());
            // Both hint colours share alpha 77 (0x4D): black when theme.isAnimated() is true,
            // white otherwise.
            editText.setHintTextColor(theme.isAnimated() ? 77 << 24 : 0x4DFFFFFF);
            return true;
        }
        return super.applyThemeToView(theme, tag, view);
    }
}
