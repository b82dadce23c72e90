/*
 * Click handler of the screen that adds hidden folders or songs, by kind: 0 is the toolbar's back
 * arrow and closes the screen; 1 is the confirm button: the selected folders are added to the
 * hidden folders and the selected songs marked hidden, both leave the play queue, and the screen
 * closes; 2 clears the search text.
 */
package app.listeners;

import android.view.View;

import com.prisario.music.activity.ActivityHiddenFoldersAdd;

import java.util.ArrayList;

import app.equalizer2.MusicSet;
import app.music.data.MusicStore;
import app.search.SearchItem;
import app.search.SearchItem2;
import app.search.SongItem;
import app.task.PlayerQueueManager;
import app.task.ThreadPools;

public final class MusicListController implements View.OnClickListener {
    public final ActivityHiddenFoldersAdd activity;
    public final int kind;

    public MusicListController(ActivityHiddenFoldersAdd activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.onBackPressed();
                return;
            case 1: {
                final ArrayList<SearchItem> selected = new ArrayList<>(activity.adapter.selectedItems);
                ThreadPools.getIoExecutor().execute(() -> {
                    ArrayList folders = new ArrayList();
                    ArrayList songs = new ArrayList();
                    for (SearchItem item : selected) {
                        if (item instanceof SearchItem2) {
                            MusicSet folder = ((SearchItem2) item).matches;
                            MusicStore.getInstance().setFolderHidden(folder, true);
                            folders.add(folder.name);
                        } else if (item instanceof SongItem) {
                            songs.add(((SongItem) item).song);
                        }
                    }
                    if (!songs.isEmpty()) {
                        MusicStore.getInstance().setHideTime(songs, true);
                        PlayerQueueManager.getInstance().removeSongs(songs);
                    }
                    if (!folders.isEmpty()) {
                        PlayerQueueManager.getInstance().deleteSongs(folders);
                    }
                    activity.runOnUiThread(activity::finish);
                });
                return;
            }
            default:
                activity.searchEdit.setText("");
        }
    }
}
