/*
 * Saves the current play queue under playlist id -9. run reads the list on its own thread and
 * hands the database write to the IO executor, and schedule defers run by 2000 ms.
 */
package player;

import com.prisario.music.entity.Music;

import app.executor.MusicDatabase;

import java.util.List;

import app.task.ThreadPools;
import app.task.KeyedMainHandler;

public class QueueSaver implements Runnable {

    public void schedule() {
        KeyedMainHandler.postReplacing("QueueSaver", this, 2000);
    }

    @Override
    public void run() {
        final List<Music> musics = AudioController.getInstance().getPlayList(false);
        ThreadPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                MusicDatabase.getInstance().savePlaylistMusics(musics, -9);
            }
        });
    }
}
