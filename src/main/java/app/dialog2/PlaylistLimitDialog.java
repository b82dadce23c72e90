/*
 * Dialog for choosing a playlist track limit from a list of rows, one of which holds a number
 * field. Each row of the container is a ViewGroup whose first child shows the selection. A click
 * on a row makes it the only selected one, and focusing the number field selects the row that
 * contains it. OK saves the selected row index through PlaylistTrackLimit and adds the typed count
 * only for index 7; cancel, or a choice that saves, dismisses the dialog.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import audio.mp3.music.player.R;

import app.executor.PlaylistTrackLimit;

import app.ui.base.ThemedDialog;

import util.MusicUtil;
import util.EditTextUtil;
import util.KeyboardUtil;
import app.util4.ToastUtil;

import theme.ColorTheme;

public class PlaylistLimitDialog extends ThemedDialog implements View.OnClickListener {
    private EditText editText;
    private ViewGroup limitContainer;

    public static PlaylistLimitDialog newInstance() {
        return new PlaylistLimitDialog();
    }

    @Override
    public boolean applyTheme(ColorTheme theme, Object tag, View view) {
        if ("dialogEditText".equals(tag)) {
            EditText editText = (EditText) view;
            EditTextUtil.setLineColors(editText, theme.getLineColor(), theme.getThemeColor());
            // An alpha of 0x4d is about 30% opacity, black on light dialogs and white on dark
            // ones.
            editText.setHintTextColor(theme.isDialogLight() ? 0x4d000000 : 0x4dffffff);
            return true;
        }
        return super.applyTheme(theme, tag, view);
    }

    @Override
    public void onClick(View v) {
        // OK and cancel are matched by id; any other view reaching here is taken as a row, since
        // only rows, the two buttons and the field's focus handler route into this method.
        int id = v.getId();
        if (id == R.id.dialog_button_cancel) {
            dismiss();
        } else if (id == R.id.dialog_button_ok) {
            int index = getSelectedLimitIndex();
            // Only index 7 uses the typed number, and every other row saves -1 as the length.
            // Input such as 25 is saved. Zero, a negative number or text that fails to parse (read
            // as -1) shows an error toast and returns early, so the dialog stays open.
            if (index != 7) {
                PlaylistTrackLimit.setPlaylistLimit(index, -1);
            } else {
                int length = MusicUtil.parseInt(EditTextUtil.getText(editText, true), -1);
                if (length > 0) {
                    PlaylistTrackLimit.setPlaylistLimit(index, length);
                } else {
                    ToastUtil.show(activity, R.string.input_error);
                    return;
                }
            }
            dismiss();
        } else {
            for (int i = 0; i < limitContainer.getChildCount(); i++) {
                ViewGroup child = (ViewGroup) limitContainer.getChildAt(i);
                child.getChildAt(0).setSelected(v == child);
            }
        }
    }

    /**
     * Returns the first row whose indicator is selected, or 4 when none is.
     */
    private int getSelectedLimitIndex() {
        for (int i = 0; i < limitContainer.getChildCount(); i++) {
            ViewGroup child = (ViewGroup) limitContainer.getChildAt(i);
            if (child.getChildAt(0).isSelected()) {
                return i;
            }
        }
        return 4;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_playlist_limit, null);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        limitContainer = view.findViewById(R.id.playlist_limit_container);
        // Marks the stored limit row as selected and attaches the row click listener; a stored
        // index outside the row range leaves no row selected.
        int limitIndex = PlaylistTrackLimit.getPlaylistLimitIndex();
        for (int i = 0; i < limitContainer.getChildCount(); i++) {
            ViewGroup child = (ViewGroup) limitContainer.getChildAt(i);
            child.getChildAt(0).setSelected(i == limitIndex);
            child.setOnClickListener(this);
        }
        editText = view.findViewById(R.id.playlist_limit_edittext);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Passes the field's parent to onClick, which compares it with each row, so
                    // the field has to sit directly inside its row for the selection to move.
                    PlaylistLimitDialog.this.onClick((View) editText.getParent());
                }
            }
        });
        // A stored length of 0 or less leaves the field empty.
        int length = PlaylistTrackLimit.getPlaylistTrackLimit();
        if (length > 0) {
            editText.setText(String.valueOf(length));
        }
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Hides the keyboard the number field may have opened, however the dialog was closed.
        KeyboardUtil.hideSoftInput(editText, activity);
    }
}
