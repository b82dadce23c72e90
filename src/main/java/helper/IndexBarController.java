/*
 * The batch-edit screen's bottom menu. ActivityEdit builds the menu items for its set and binds
 * each slot of the menu layout to onMenuItemClick; "more" opens the items after the fifth in an
 * EditMorePopup, which hands the chosen one back here. Every other item works on the songs chosen
 * in the screen's adapter: play, play next, enqueue, add to a playlist, add to favourites, remove
 * from the queue or the set, delete, hide or share. With no song chosen it only toasts
 * select_musics_empty.
 */
package helper;

import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.ActivityPlaylistSelect;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import app.core2.ViewUtils;
import app.dialog3.MenuResultHandler;
import app.dialog.action2.DialogArgs;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.loader.AppUtils;
import app.loading.LoadingDialog;
import app.popup.EditMorePopup;
import app.support.AppHelper;
import app.task.PlayerQueueManager;
import audio.mp3.music.player.R;
import component.EditTaskRunnable;
import widget.MenuItem2;

public final class IndexBarController {
    public final ActivityEdit activity;
    public final MusicSet musicSet;
    public final ViewGroup menuLayout;
    /**
     * The menu as ActivityEdit built it; the first five fill the layout's slots and the rest open
     * under "more".
     */
    public List menuItems;

    public IndexBarController(ActivityEdit activity, MusicSet musicSet, ViewGroup menuLayout) {
        this.activity = activity;
        this.musicSet = musicSet;
        this.menuLayout = menuLayout;
    }

    public final void onMenuItemClick(MenuItem2 item, View view) {
        int titleRes = item.titleId;
        if (titleRes == R.string.more) {
            new EditMorePopup(activity, new ArrayList(menuItems.subList(5, menuItems.size())), this).show(view);
            return;
        }
        Set<Music> selected = activity.adapter.selectedSongs;
        if (selected.isEmpty()) {
            ViewUtils.showToastFromResId(activity, R.string.select_musics_empty);
            return;
        }
        ArrayList songs = new ArrayList(selected);
        // The queue's rows are copies of its songs: a song chosen in two copies is added, deleted,
        // hidden and shared once, while remove and play take each chosen copy.
        LinkedHashMap<Integer, Music> byId = new LinkedHashMap<>();
        for (Music song : selected) {
            byId.putIfAbsent(song.id, song);
        }
        ArrayList unique = new ArrayList(byId.values());
        if (titleRes == R.string.remove_from_list || titleRes == R.string.remove) {
            if (musicSet.id == -9) {
                PlayerQueueManager.getInstance().removeSongsSilently(songs);
            } else if (ViewUtils.checkDebounce()) {
                DialogArgs args = new DialogArgs();
                args.songs = songs;
                args.playlist = musicSet;
                AppUtils.showBottomDialog(2, args, activity);
            }
        } else if (titleRes == R.string.delete) {
            if (ViewUtils.checkDebounce()) {
                DialogArgs args = new DialogArgs();
                args.songs = unique;
                AppUtils.showBottomDialog(1, args, activity);
            }
        } else if (titleRes == R.string.share) {
            if (ViewUtils.checkDebounce()) {
                MenuResultHandler.share(activity, unique);
            }
        } else if (titleRes == R.string.hide_music) {
            AppHelper.getIoExecutor().execute(new EditTaskRunnable(this, unique, 0));
        } else if (titleRes == R.string.operation_play) {
            ViewUtils.showToast(activity, activity.getString(R.string.edit_play_tips, songs.size()));
            PlayerQueueManager.getInstance().playWithFlags(0, 2, songs);
        } else if (titleRes == R.string.play_next_2) {
            PlayerQueueManager.getInstance().insertSongsAfterCurrent(songs);
        } else if (titleRes == R.string.add_to) {
            ActivityPlaylistSelect.startWithSelection(activity, unique, activity::clearSelection);
        } else if (titleRes == R.string.operation_enqueue) {
            PlayerQueueManager.getInstance().appendSongs(songs);
        } else if (titleRes == R.string.add_to_favourite_2) {
            LoadingDialog.show(activity, activity.getString(R.string.common_waiting));
            AppHelper.getIoExecutor().execute(new EditTaskRunnable(this, unique, 1));
        }
    }
}
