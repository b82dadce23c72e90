/*
 * Queries the songs of a SongMenuPopup's target MusicSet on the calling thread and posts the
 * result onward. The action picks the receiver: 0 gives a BackgroundTask tied to this task, 1
 * gives a SongListTask with 3, and anything else gives a TaskRunnable tied to this task.
 */
package app.popup;

import androidx.annotation.NonNull;

import app.music.list.SongListTask;

import app.dialog3.SongMenuPopup;

import app.equalizer2.MusicSet;

import app.task4.BackgroundTask;
import app.task4.TaskRunnable;

import app.core2.TaggedHolder;

import app.music.data.MusicStore;

public final class LoadSongsTask implements Runnable {
    public final int action;

    @NonNull
    public final SongMenuPopup target;

    public LoadSongsTask(@NonNull SongMenuPopup songMenuActivity, int i) {
        this.action = i;
        this.target = songMenuActivity;
    }

    @Override
    public final void run() {
        // Every branch runs the same query with false; only the wrapper posted through
        // TaggedHolder differs, and both tied wrappers pass false and 12.
        switch (this.action) {
            case 0:
                TaggedHolder.getInstance().post2(new BackgroundTask(this, MusicStore.getInstance().querySongs((MusicSet) this.target.target, false), false, 12));
                return;
            case 1:
                TaggedHolder.getInstance().post2(new SongListTask(3, MusicStore.getInstance().querySongs((MusicSet) this.target.target, false)));
                return;
            default:
                TaggedHolder.getInstance().post2(new TaskRunnable(this, MusicStore.getInstance().querySongs((MusicSet) this.target.target, false), false, 12));
                return;
        }
    }
}
