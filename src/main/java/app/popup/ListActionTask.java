/*
 * Handles two playlist jobs for a PlaylistPopupMenu, picked by action. Action 0 gathers every
 * playlist with its song count and posts the list back through TaggedHolder as MainTaskRunnable
 * 23. Any other action deletes empty user playlists and reports the result with a toast. Both
 * query MusicStore on the calling thread.
 */
package app.popup;

import androidx.annotation.NonNull;

import audio.mp3.music.player.R;

import java.util.ArrayList;

import app.activity.BasicActivity;

import app.equalizer2.MusicSet;

import app.core2.TaggedHolder;
import app.core2.ViewUtils;

import app.music.data.MusicStore;

import app.menu.PlaylistPopupMenu;

import app.settings.AppHelper;

import app.task.PlayerQueueManager;

import ui.tagedit.MainTaskRunnable;

public final class ListActionTask implements Runnable {
    public final int action;

    @NonNull
    public final PlaylistPopupMenu owner;

    public ListActionTask(@NonNull PlaylistPopupMenu playlistPopupMenu, int i) {
        this.action = i;
        this.owner = playlistPopupMenu;
    }

    @Override
    public final void run() {
        switch (this.action) {
            // The four built-in sets are created fresh for the owner's activity, and each gets the
            // count from the MusicStore query paired with it. They are placed first in fixed order
            // (favorite, recently added, recently played, most played), followed by the stored
            // playlists.
            case 0:
                ArrayList arrayList = new ArrayList();
                int countSongs = MusicStore.getInstance().countSongs(1);
                int countSongs2 = MusicStore.getInstance().countSongs(-3);
                int countSongs3 = MusicStore.getInstance().countSongs(-2);
                int countSongs4 = MusicStore.getInstance().countSongs(-11);
                BasicActivity baseActivity = this.owner.activity;
                MusicSet musicSetCreateFavoritePlaylist = AppHelper.createFavoritePlaylist(baseActivity);
                musicSetCreateFavoritePlaylist.musicCount = countSongs;
                MusicSet musicSetCreateRecentAddPlaylist = AppHelper.createRecentAddPlaylist(baseActivity);
                musicSetCreateRecentAddPlaylist.musicCount = countSongs2;
                MusicSet musicSetCreateRecentPlayPlaylist = AppHelper.createRecentPlayPlaylist(baseActivity);
                musicSetCreateRecentPlayPlaylist.musicCount = countSongs3;
                MusicSet musicSetCreateMostPlayPlaylist = AppHelper.createMostPlayPlaylist(baseActivity);
                musicSetCreateMostPlayPlaylist.musicCount = countSongs4;
                arrayList.add(musicSetCreateFavoritePlaylist);
                arrayList.add(musicSetCreateRecentAddPlaylist);
                arrayList.add(musicSetCreateRecentPlayPlaylist);
                arrayList.add(musicSetCreateMostPlayPlaylist);
                arrayList.addAll(MusicStore.getInstance().getPlaylists(false));
                TaggedHolder.getInstance().post2(new MainTaskRunnable(this, 23, arrayList));
                return;
            // Deletes every stored playlist whose id is above 1 and whose musicCount is 0, so id 1
            // and any lower ids survive even when empty: ids 1, 5 and 7 with counts 0, 0 and 4
            // delete only 5. The queue is saved only when something was deleted; otherwise the
            // empty-delete failure toast is shown.
            default:
                ArrayList playlists = MusicStore.getInstance().getPlaylists(false);
                boolean zDeletePlaylist = false;
                for (Object obj : playlists) {
                    MusicSet musicSet = (MusicSet) obj;
                    if (musicSet.id > 1 && musicSet.musicCount == 0) {
                        MusicStore.getInstance().deletePlaylist(musicSet);
                        zDeletePlaylist = true;
                    }
                }
                if (zDeletePlaylist) {
                    ViewUtils.showToastFromResId(this.owner.activity, R.string.delete_success);
                    PlayerQueueManager.getInstance().saveQueue();
                } else
                    ViewUtils.showToastFromResId(this.owner.activity, R.string.list_delete_empty_failed);
        }
    }
}
