/*
 * Restores the queue saved at the last run: the songs of the saved queue are loaded on the IO
 * thread, then, on the main thread and only if nothing was queued meanwhile, they go into the
 * queue in their saved order with the saved song current; that song is loaded without playing
 * and moved to the saved position. The controller then accepts play requests and runs the one
 * that came in while loading, once.
 */
package player;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

import java.util.List;

import util.MainThreadExecutor;

final class RestoreStateTask implements Runnable {
    private final AudioController controller;
    private final MusicSet set;
    /**
     * The saved song id (-1 for none) and position.
     */
    private final int[] progress;

    RestoreStateTask(AudioController controller, MusicSet set, int[] progress) {
        this.controller = controller;
        this.set = set;
        this.progress = progress;
    }

    @Override
    public void run() {
        final List list = controller.getMusicList(set);
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                restore(list);
            }
        });
    }

    private void restore(List list) {
        AudioController controller = this.controller;
        if (controller.queue.size() == 0) {
            int songId = progress[0];
            Music song = new Music(songId);
            // A saved song that is missing from the list leaves the first song current.
            int index = songId == -1 ? 0 : Math.max(0, list.indexOf(song));
            PlayerQueue.QueueResult result = controller.queue.playListWithMode(list, index, true);
            if (result.isDataChanged()) {
                // Flags 8 and 16: load the song, don't start it and send no state message.
                controller.player.playNext(controller.getCurrentMusic(), 24);
            }
            if (songId != -1 && progress[1] > 0 && song.equals(controller.getCurrentMusic())) {
                controller.seekTo(progress[1], false);
            }
            controller.handleResult(result);
        }
        controller.playReady = true;
        if (controller.playPending) {
            controller.playPending = false;
            controller.play();
        }
    }
}
