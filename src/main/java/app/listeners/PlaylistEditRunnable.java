/*
 * Deletes the chosen playlists of the set editor (ActivityPlaylistEdit). Kind 0 runs on the
 * background executor: each set of the list is deleted from the store, then kind 1 goes to the
 * screen's main thread, which closes the loading dialog, takes the deleted sets off the list, shows
 * the delete toast and reloads the list as a finished request 1 does (onActivityResult(1,
 * RESULT_OK)).
 */
package app.listeners;

import com.prisario.music.activity.ActivityPlaylistEdit;

import java.util.ArrayList;

import app.core2.ViewUtils;
import app.dialog.CommonDialog;
import app.equalizer2.MusicSet;
import app.music.data.MusicStore;
import audio.mp3.music.player.R;

public final class PlaylistEditRunnable implements Runnable {
    public final ActivityPlaylistEdit activity;
    public final ArrayList sets;
    public final int kind;

    public PlaylistEditRunnable(ActivityPlaylistEdit activity, ArrayList sets, int kind) {
        this.activity = activity;
        this.sets = sets;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            MusicStore store = MusicStore.getInstance();
            for (int i = 0, size = sets.size(); i < size; i++) {
                store.deletePlaylist((MusicSet) sets.get(i));
            }
            activity.runOnUiThread(new PlaylistEditRunnable(activity, sets, 1));
        } else {
            CommonDialog.dismissForActivity(activity);
            activity.adapter.items.removeAll(sets);
            activity.adapter.itemCount -= sets.size();
            ViewUtils.showToastFromResId(activity, R.string.delete_success);
            activity.onActivityResult(1, -1, null);
        }
    }
}
