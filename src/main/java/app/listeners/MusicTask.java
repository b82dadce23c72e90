/*
 * A small job with one number and one owner, picked by kind. Kind 0 brings a row of an edit list
 * into view once the list has been laid out, kind 1 does the same with the edit screen's offset
 * from the top. Kind 2 turns the local library pager to its saved page before it draws. Kind 3
 * stores the new order of a playlist's songs, number being the playlist id. Kind 5 reports a
 * video cutter error on the main thread.
 */
package app.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prisario.music.activity.ActivityMusicSetEdit;
import com.prisario.music.activity.fragment.FragmentLocal;

import java.util.ArrayList;

import app.music.data.MusicStore;
import media.player.task.VideoPlayerController;

public final class MusicTask implements Runnable {
    public final int value;
    public final int kind;
    public final Object owner;

    public MusicTask(int value, int kind, Object owner) {
        this.value = value;
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ((LinearLayoutManager) owner).scrollToPosition(value);
                return;
            case 1: {
                ActivityMusicSetEdit activity = (ActivityMusicSetEdit) owner;
                activity.layoutManager.scrollToPositionWithOffset(value, activity.topOffset);
                return;
            }
            case 2:
                ((FragmentLocal) owner).pager.setCurrentItem(value, false);
                return;
            case 3:
                MusicStore.getInstance().reorderPlaylist(value, (ArrayList) owner);
                return;
            default:
                ((VideoPlayerController) owner).notifyError(value);
        }
    }
}
