/*
 * Shows a bottom sheet with one text field that either renames an existing playlist or creates a
 * new one, depending on the integer target read from the fragment arguments. createContentView
 * reads the arguments and fills the field with the current name or the first free default name.
 * onClick checks the input against MusicStore before renaming or creating. A rename removes
 * matching queue entries and notifies queue listeners. A create either copies the cached songs
 * into the new playlist or hands it to the host screen. Both paths save the queue and close the
 * sheet.
 */
package com.prisario.music.bottomDialog;

import app.task.PlayerQueueManager;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import audio.mp3.music.player.R;

import app.event.PlaylistEvent;

import com.google.android.gms.internal.ads.ib0;
import com.google.android.gms.internal.ads.v51;
import com.prisario.music.activity.ActivityPlaylistSelect;
import com.prisario.music.activity.base.BaseBottomDialog;

import app.base.BaseActivity;

import app.music.list.ClearFocusRunnable;


import java.util.ArrayList;
import java.util.List;

import app.equalizer2.MusicSet;

import app.music.data.MusicStore;

import app.core2.ObjectRegistry;
import app.core2.ViewUtils;

import app.music.list.TaskRunnable;

import app.theme.ThemeProvider;

public class BottomDialogNewPlayList extends BaseBottomDialog implements View.OnClickListener {
    public int target; // 0默认 1列表重命名 2添加到列表
    public MusicSet editingPlaylist;
    public List cachedPlaylists;
    public EditText newPlaylistEditText;

    /**
     * With no "set" argument, editingPlaylist stays null, so only the create branches may run for
     * this instance.
     */
    public static BottomDialogNewPlayList newInstance() {
        BottomDialogNewPlayList fragment = new BottomDialogNewPlayList();
        Bundle bundle = new Bundle();
        bundle.putInt("target", 0);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The rename branch dereferences the stored set in createContentView and onClick, so musicSet
     * must not be null.
     */
    public static BottomDialogNewPlayList newRenameInstance(MusicSet musicSet) {
        BottomDialogNewPlayList fragment = new BottomDialogNewPlayList();
        Bundle bundle = new Bundle();
        bundle.putInt("target", 1);
        bundle.putParcelable("set", musicSet);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getSoftInputMode() {
        // Opens the keyboard with the sheet and resizes the window so the field and buttons stay
        // above the keyboard.
        return WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Without arguments, target keeps its field default of 0 and the sheet behaves as a plain
        // create.
        if (getArguments() != null) {
            target = getArguments().getInt("target", 0);
            editingPlaylist = getArguments().getParcelable("set");
        }
        // The playlist list is recovered from the same registry key that onSaveInstanceState
        // writes. This lets a recreated sheet keep it without passing it through the Bundle.
        cachedPlaylists = (List) ObjectRegistry.fetch("DialogNewPlayList", true);
        View contentView = inflater.inflate(R.layout.dialog_new_playlist_bottom, null);
        contentView.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        contentView.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        newPlaylistEditText = contentView.findViewById(R.id.new_playlist_edittext);
        ViewUtils.setMaxLength(newPlaylistEditText, 120);
        ViewUtils.showKeyboardDelayed(baseActivity, newPlaylistEditText);

        // Rename mode shows the playlist's current name so the user edits it rather than typing
        // from scratch.
        if (1 == target) {
            TextView title = contentView.findViewById(R.id.new_playlist_title);
            title.setText(R.string.list_rename);
            newPlaylistEditText.setText(editingPlaylist.name);
        } else {
            // Builds the taken names so the suggested default never collides with an existing
            // playlist.
            List<MusicSet> allSets = MusicStore.getInstance().getPlaylists(true);
            List<String> names = new ArrayList<>(allSets.size());
            for (MusicSet set : allSets) {
                names.add(set.name);
            }
            String prefix = ((BaseActivity) baseActivity).getString(R.string.new_list) + " ";
            // The loop looks for the smallest free suffix starting at 1. If the prefix followed by
            // 1 and by 2 already exist, i ends at 3. The loop always ends because the name list is
            // finite.
            int i = 1;
            while (true) {
                if (!names.contains(prefix + i)) {
                    break;
                } else {
                    i++;
                }
            }
            newPlaylistEditText.setText(prefix + i);
        }
        // Posted to the activity's content view, so it runs after the current message, once the
        // sheet's views are in place.
        ViewGroup content = ((BaseActivity) baseActivity).findViewById(android.R.id.content);
        content.post(new ClearFocusRunnable(content, 1));
        return contentView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_button_cancel) {
            dismissSafely();
        } else if (id == R.id.dialog_button_ok) {
            // An empty or all-space entry shows a toast and leaves the sheet open for correction.
            String newName = ViewUtils.getTrimmedText(newPlaylistEditText, false);
            if (TextUtils.isEmpty(newName)) {
                ViewUtils.showToastFromResId(baseActivity, R.string.equalizer_edit_input_error);
                return;
            }
            // Any existing playlist with this name blocks both rename and create, and the sheet
            // stays open.
            boolean exists = MusicStore.getInstance().playlistExists(newName);
            if (exists) {
                ViewUtils.showToastFromResId(baseActivity, R.string.name_exist);
                return;
            }

            if (1 == target) {
                // The copy keeps the old id and name, because editingPlaylist is renamed in place
                // on the next lines while the matchers and the event still need the old values.
                MusicSet org = new MusicSet();
                org.copyFrom(editingPlaylist);
                MusicStore.getInstance().renameCategory(editingPlaylist, newName);
                editingPlaylist.name = newName;
                ViewUtils.showToastFromResId(baseActivity, R.string.rename_success);

                // Only sets with these three ids clear queue entries matched by old and new name.
                // Other renamed sets go straight to the listener notification.
                if (-5 == org.id) {
                    PlayerQueueManager.getInstance().removeMatching(new ib0(org.name, newName, 2));
                } else if (-4 == org.id) {
                    PlayerQueueManager.getInstance().removeMatching(new v51(org.name, 14, newName));
                } else if (-8 == org.id) {
                    PlayerQueueManager.getInstance().removeMatching(new ib0(org.name, newName, 1));
                }
                // Listeners get both the old copy and the updated set, so they can find the entry
                // by its former name.
                PlayerQueueManager.getInstance().notifyListeners(new PlaylistEvent(org, editingPlaylist));
            } else {
                MusicSet newSet = MusicStore.getInstance().createPlaylist(newName);
                if (2 == target) {
                    // Copies the songs cached for this sheet into the new playlist. A false result
                    // is reported with the list_contains_music message.
                    boolean success = MusicStore.getInstance().addSongsToPlaylists(cachedPlaylists, ViewUtils.singletonList(newSet));
                    ViewUtils.showToastFromResId(baseActivity, success ? R.string.succeed : R.string.list_contains_music);
                } else if (target == 0) {
                    ViewUtils.hideKeyboard(baseActivity, newPlaylistEditText);
                    // When hosted by the playlist picker, the new playlist is selected there
                    // directly and the list view refreshed.
                    if (baseActivity instanceof ActivityPlaylistSelect) {
                        // 添加到选择列表
                        ActivityPlaylistSelect host = (ActivityPlaylistSelect) baseActivity;
                        host.selectedSets.add(newSet);
                        if (host.adapter != null) {
                            host.adapter.notifyDataSetChanged();
                            ViewUtils.setGoneOrVisible(host.addToListView, host.selectedSets.size() == 0);
                        }
                    } else {
                        // Elsewhere the new set is passed to a TaskRunnable after a 100 ms delay
                        // on the clicked view.
                        v.postDelayed(new TaskRunnable(this, 18, newSet), 100);
                    }
                }
            }
            // Reached after every successful rename or create. Validation failures have already
            // returned above.
            PlayerQueueManager.getInstance().saveQueue();
            dismissSafely();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Hides the keyboard however the sheet closes, including back press or outside tap, not
        // only the buttons.
        ViewUtils.hideKeyboard(baseActivity, newPlaylistEditText);
    }

    @Override
    public boolean applyThemeToView(ThemeProvider theme, Object tag, View view) {
        // Only views tagged "dialogEditText" get the overlay text and accent tint. All other tags
        // fall through to the base dialog.
        if ("dialogEditText".equals(tag)) {
            ViewUtils.tintEditText((EditText) view, theme.getOverlayTextColor(), theme.getAccentColor());
            return true;
        }
        return super.applyThemeToView(theme, tag, view);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the playlist list under the key that createContentView fetches it from when the
        // sheet is rebuilt.
        ObjectRegistry.register(cachedPlaylists, "DialogNewPlayList");
    }
}
