/*
 * Asks for a playlist name and either renames an existing set or creates a new playlist, depending
 * on the "target" argument. Target 1 renames, target 2 creates a playlist and adds the songs held
 * in the playlists field, and target 0 creates one and selects it in the playlist picker. The song
 * list is not in the Bundle: it is fetched from ObjectRegistry under "DialogNewPlayList" and
 * registered again in onSaveInstanceState so a recreated dialog can fetch it. The OK button
 * validates the name, runs the chosen action, saves the queue and dismisses.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import audio.mp3.music.player.R;

import app.event.PlaylistEvent;

import com.google.android.gms.internal.ads.ib0;
import com.google.android.gms.internal.ads.ux0;
import com.google.android.gms.internal.ads.v51;
import com.prisario.music.activity.ActivityPlaylistSelect;
import com.prisario.music.activity.base.BaseDialog;

import app.base.BaseActivity;

import app.music.list.ClearFocusRunnable;

import ui.tagedit.MainTaskRunnable;

import java.util.ArrayList;
import java.util.List;

import app.equalizer2.MusicSet;

import app.music.data.MusicStore;

import app.core2.ObjectRegistry;
import app.core2.ViewUtils;

import app.theme.ThemeProvider;

public class DialogNewPlayList extends BaseDialog implements View.OnClickListener {
    public EditText nameEditText;
    public MusicSet playlist;
    /**
     * 0 creates and selects, 1 renames, 2 creates and adds songs; it stays 0 when there are no
     * arguments.
     */
    public int target;
    /**
     * Passed as the first argument of addSongsToPlaylists when target is 2.
     */
    public List playlists;

    @Override
    public final int getSoftInputMode() {
        return 37;
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // With no arguments, target stays 0 and playlist stays null, so renaming relies on the
        // "set" argument being present.
        if (arguments != null) {
            target = arguments.getInt("target", 0);
            playlist = arguments.getParcelable("set");
        }
        playlists = (List) ObjectRegistry.fetch("DialogNewPlayList", true);
        View view = inflater.inflate(R.layout.dialog_new_playlist, null);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        nameEditText = view.findViewById(R.id.new_playlist_edittext);
        // Input is capped at 120 characters.
        ViewUtils.setMaxLength(nameEditText, 120);

        ViewUtils.showKeyboardDelayed(baseActivity, nameEditText);
        if (1 == target) {
            ((TextView) view.findViewById(R.id.new_playlist_title)).setText(R.string.list_rename);
            nameEditText.setText(playlist.name);
        } else {
            List<MusicSet> list = MusicStore.getInstance().getPlaylists(true);
            List<String> nameList = new ArrayList<>(list.size());
            for (MusicSet set : list) {
                nameList.add(set.name);
            }
            // Suggests the first free default name: if the base name followed by 1 and 2 both
            // exist, index ends at 3.
            int index = 1;
            String baseName = ((BaseActivity) baseActivity).getString(R.string.new_list) + " ";
            while (nameList.contains(baseName + index)) {
                index++;
            }
            String createName = baseName + index;
            nameEditText.setText(createName);
        }

        View windowView = ((BaseActivity) baseActivity).findViewById(android.R.id.content);
        // The focus-clearing runnable is posted, so it runs after the current UI work instead of
        // immediately.
        windowView.post(new ClearFocusRunnable((ViewGroup) windowView, 2));
        return view;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_button_cancel) {
            dismissSafely();
        } else if (id == R.id.dialog_button_ok) {
            String name = ViewUtils.getTrimmedText(nameEditText, false);
            // An empty or whitespace-only name shows a toast and leaves the dialog open.
            if (TextUtils.isEmpty(name)) {
                ViewUtils.showToastFromResId(baseActivity, R.string.equalizer_edit_input_error);
                return;
            }
            if (MusicStore.getInstance().playlistExists(name)) {
                ViewUtils.showToastFromResId(baseActivity, R.string.name_exist);
                return;
            }
            if (1 == target) {
                // A copy of the set is taken before renaming, so the old name and id are still
                // available for the queue cleanup and the event below.
                MusicSet rawSet = new MusicSet();
                rawSet.copyFrom(playlist);
                MusicStore.getInstance().renameCategory(playlist, name);
                playlist.name = name;
                ViewUtils.showToastFromResId(baseActivity, R.string.rename_success);

                // Only ids -5, -4 and -8 trigger removeMatching, using matchers built from the old
                // and new names; other ids only send the event.
                if (rawSet.id == -5) {
                    PlayerQueueManager.getInstance().removeMatching(new ib0(rawSet.name, name, 2));
                } else if (rawSet.id == -4) {
                    PlayerQueueManager.getInstance().removeMatching(new v51(rawSet.name, 14, name));
                } else if (rawSet.id == -8) {
                    PlayerQueueManager.getInstance().removeMatching(new ux0(rawSet.name, name));
                }
                // The event carries both the pre-rename copy and the renamed set.
                PlayerQueueManager.getInstance().notifyListeners(new PlaylistEvent(rawSet, playlist));
            } else {
                MusicSet newPlayList = MusicStore.getInstance().createPlaylist(name);
                if (2 == target) {
                    // The toast reflects the result of addSongsToPlaylists: succeed when it
                    // returns true, list_contains_music otherwise.
                    boolean isSuccess = MusicStore.getInstance().addSongsToPlaylists(playlists, ViewUtils.singletonList(newPlayList));
                    ViewUtils.showToastFromResId(baseActivity, isSuccess ? R.string.succeed : R.string.list_contains_music);
                } else if (0 == target) {
                    ViewUtils.hideKeyboard(baseActivity, nameEditText);
                    // Inside the picker, the new playlist is marked as selected and the list
                    // refreshed. The add-to-list view's visibility then follows whether the
                    // selection is empty.
                    if (baseActivity instanceof ActivityPlaylistSelect) {
                        ActivityPlaylistSelect activityPlaylistSelect = (ActivityPlaylistSelect) baseActivity;
                        activityPlaylistSelect.selectedSets.add(newPlayList);
                        if (activityPlaylistSelect.adapter != null) {
                            activityPlaylistSelect.adapter.notifyDataSetChanged();
                            ViewUtils.setGoneOrVisible(activityPlaylistSelect.addToListView, activityPlaylistSelect.selectedSets.size() == 0);
                        }
                    } else {
                        // Outside the picker, MainTaskRunnable code 6 with the new playlist runs
                        // 100 ms later.
                        v.postDelayed(new MainTaskRunnable(this, 6, newPlayList), 100);
                    }
                }
            }
            // Every successful path saves the queue before the dialog closes.
            PlayerQueueManager.getInstance().saveQueue();
            dismissSafely();
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The keyboard is hidden on every dismissal, including cancel.
        ViewUtils.hideKeyboard(baseActivity, nameEditText);
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider p, Object themeObj, View view) {
        if ("dialogEditText".equals(themeObj)) {
            ViewUtils.tintEditText((EditText) view, p.getOverlayTextColor(), p.getAccentColor());
            return true;
        }
        return super.applyThemeToView(p, themeObj, view);
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Registered so that onCreateView can fetch the same list after the dialog is recreated.
        ObjectRegistry.register(playlists, "DialogNewPlayList");
    }
}
