/*
 * Creates a playlist only: it suggests the first unused default name, validates what the user
 * typed, creates the playlist and broadcasts a PlaylistSelectedEvent through PlayerQueueManager.
 * Listeners act on the new playlist from that event, so this dialog does nothing to its caller
 * directly. The keyboard is shown on open and hidden on OK and on any dismissal.
 */
package com.prisario.music.dialog;

import app.task.PlayerQueueManager;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import audio.mp3.music.player.R;

import event.PlaylistSelectedEvent;

import com.prisario.music.activity.base.BaseDialog;

import app.base.BaseActivity;

import app.music.list.ClearFocusRunnable;

import java.util.ArrayList;
import java.util.List;

import app.equalizer2.MusicSet;

import app.music.data.MusicStore;

import app.core2.ViewUtils;

import app.theme.ThemeProvider;

public class DialogNewPlayListCustom extends BaseDialog implements View.OnClickListener {
    public EditText nameEditText;

    @Override
    public final int getSoftInputMode() {
        // Reports the same dialog type, 37, as the rename-or-create dialog.
        return 37;
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_new_playlist, null);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        nameEditText = view.findViewById(R.id.new_playlist_edittext);
        // Input is capped at 120 characters.
        ViewUtils.setMaxLength(nameEditText, 120);

        ViewUtils.showKeyboardDelayed(baseActivity, nameEditText);
        List<MusicSet> list = MusicStore.getInstance().getPlaylists(true);
        List<String> nameList = new ArrayList<>(list.size());
        for (MusicSet set : list) {
            nameList.add(set.name);
        }
        // Counts up from 1 until the base name plus index is unused: with 1 and 2 taken, the field
        // is prefilled with index 3.
        int index = 1;
        String baseName = ((BaseActivity) baseActivity).getString(R.string.new_list) + " ";
        while (nameList.contains(baseName + index)) {
            index++;
        }
        String createName = baseName + index;
        nameEditText.setText(createName);

        View windowView = ((BaseActivity) baseActivity).findViewById(android.R.id.content);
        // Focus clearing is posted to run after the current UI work, here with code 3.
        windowView.post(new ClearFocusRunnable((ViewGroup) windowView, 3));
        return view;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_button_cancel) {
            dismissSafely();
        } else if (id == R.id.dialog_button_ok) {
            String name = ViewUtils.getTrimmedText(nameEditText, false);
            // A blank name shows an error toast and keeps the dialog open for correction.
            if (TextUtils.isEmpty(name)) {
                ViewUtils.showToastFromResId(baseActivity, R.string.equalizer_edit_input_error);
                return;
            }
            // A name already used by a playlist is rejected the same way, before anything is
            // created.
            if (MusicStore.getInstance().playlistExists(name)) {
                ViewUtils.showToastFromResId(baseActivity, R.string.name_exist);
                return;
            }
            MusicSet newPlayList = MusicStore.getInstance().createPlaylist(name);
            ViewUtils.hideKeyboard(baseActivity, nameEditText);
            // The event carries only the new playlist; listeners decide what to do with it.
            PlaylistSelectedEvent event = new PlaylistSelectedEvent(newPlayList);
            PlayerQueueManager.getInstance().notifyListeners(event);
            // The queue is saved before dismissing, the same final step as the rename-or-create
            // dialog.
            PlayerQueueManager.getInstance().saveQueue();
            dismissSafely();
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The keyboard is also hidden when the dialog is cancelled or dismissed by other means.
        ViewUtils.hideKeyboard(baseActivity, nameEditText);
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider p, Object themeObj, View view) {
        // The "dialogEditText" tag tints the input with the overlay text and accent colours; other
        // tags go to the superclass.
        if ("dialogEditText".equals(themeObj)) {
            ViewUtils.tintEditText((EditText) view, p.getOverlayTextColor(), p.getAccentColor());
            return true;
        }
        return super.applyThemeToView(p, themeObj, view);
    }
}
