/*
 * Counts a play once enough of a track has been heard. onStart stores the start time in the
 * background and remembers the track; the first onProgress call at or past three quarters of its
 * duration bumps its genre id, clears the pending track so it counts once, raises the stored play
 * count in the background and then notifies AudioController on the main thread.
 */
package player;

import com.prisario.music.entity.Music;

import app.executor.BackgroundTask;
import app.executor.MusicDatabase;

import app.model.MusicHolder;

import util.MainThreadExecutor;

public class PlayCountTracker {
    private Music pendingMusic;

    public void onProgress(int currentPosition, int duration) {
        // Integer threshold, e.g. duration 200000 gives 150000; a duration of 0 or less lets the
        // first update pass.
        if (pendingMusic != null && currentPosition >= ((pendingMusic.getDuration() * 3) / 4)) {
            pendingMusic.setGenreId(pendingMusic.getGenreId() + 1);
            Music music = pendingMusic;
            pendingMusic = null;
            if (TimeFormatter.isValidId(music.getId())) {
                BackgroundTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        MusicDatabase.getInstance().increasePlayCount(music.getId());
                        MainThreadExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                AudioController.getInstance().notifyMusicChanged(AudioController.getInstance().getCurrentMusic());
                            }
                        });
                    }
                });
            }
        }
    }

    public void onStart(Music music, int duration) {
        // Fills a missing duration from the player's value and dispatches the change.
        if (music.getDuration() <= 0 && duration != 0) {
            music.setDuration(duration);
            AudioController.getInstance().dispatchEvent(new MusicHolder(music));
        }
        if (TimeFormatter.isValidId(music.getId())) {
            BackgroundTask.execute(new Runnable() {
                @Override
                public void run() {
                    MusicDatabase.getInstance().updatePlayTime(music.getId(), System.currentTimeMillis(), music.getDuration());
                }
            });
            this.pendingMusic = music;
        }
    }
}
