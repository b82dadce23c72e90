/*
 * Click listener of the playlist picker screen (ActivityPlaylistSelect). Kind 0 is the add-to-list
 * button: with songs and at least one playlist chosen it hands a snapshot of the chosen playlists
 * to the IO executor as kind 2; kind 1 is the toolbar's back arrow. Kind 2 adds the songs to the
 * playlists (songs added to the favourites also get play status 1 and go through playAll, as in
 * the picker dialog), then ActionTask2 kind 1 closes the screen with RESULT_OK, saves the queue
 * and toasts the outcome; it reads the screen from the holder's c.
 */
package app.listeners;

import android.view.View;

import com.google.android.gms.internal.ads.qc1;
import com.prisario.music.activity.ActivityPlaylistSelect;

import java.util.ArrayList;

import app.core2.ViewUtils;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.music.data.MusicStore;
import app.support.AppHelper;
import app.task.ActionTask2;
import app.task.PlayerQueueManager;
import audio.mp3.music.player.R;

public final class ButtonClickListener implements View.OnClickListener, Runnable {
    public final ActivityPlaylistSelect activity;
    public final int kind;
    public final ArrayList playlists;

    public ButtonClickListener(ActivityPlaylistSelect activity, int kind) {
        this(activity, kind, null);
    }

    public ButtonClickListener(ActivityPlaylistSelect activity, int kind, ArrayList playlists) {
        this.activity = activity;
        this.kind = kind;
        this.playlists = playlists;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            if (activity.selectedMusic.isEmpty()) {
                ViewUtils.showToastFromResId(activity, R.string.select_musics_empty);
                return;
            }
            ArrayList chosen = new ArrayList(activity.selectedSets);
            if (chosen.isEmpty()) {
                ViewUtils.showToastFromResId(activity, R.string.select_playlist_empty);
                return;
            }
            AppHelper.getIoExecutor().execute(new ButtonClickListener(activity, 2, chosen));
        } else if (kind == 1) {
            activity.onBackPressed();
        }
    }

    @Override
    public void run() {
        ArrayList songs = activity.selectedMusic;
        boolean added = MusicStore.getInstance().addSongsToPlaylists(songs, playlists);
        if (playlists.contains(new MusicSet(1))) {
            for (int i = 0, size = songs.size(); i < size; i++) {
                ((Music) songs.get(i)).setPlayStatus(1);
            }
            PlayerQueueManager.getInstance().playAll(songs);
        }
        activity.runOnUiThread(new ActionTask2(new qc1(activity, -1, null), added, 1));
    }
}
