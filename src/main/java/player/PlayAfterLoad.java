/*
 * Runs on the main thread after a set has loaded. If the controller's queue is still empty, it
 * fills it, restoring the saved track and position when they exist. It then marks the controller
 * ready and starts any play requested during loading.
 */
package player;

import android.util.Log;

import com.prisario.music.entity.Music;

import util.Logger;

import java.util.Arrays;
import java.util.List;

class PlayAfterLoad implements Runnable {

    final LoadSetTask loadSetTask;
    final List musics;

    PlayAfterLoad(LoadSetTask loadSetTask, List list) {
        this.loadSetTask = loadSetTask;
        this.musics = list;
    }

    @Override
    public void run() {
        final AudioController controller = loadSetTask.controller;
        if (controller.queue.size() == 0) {
            // lastPlayData holds a music id and a position. Missing data, a wrong-sized array or
            // id -1 starts the queue from the first track.
            if (loadSetTask.lastPlayData == null || loadSetTask.lastPlayData.length != 2
                    || loadSetTask.lastPlayData[0] == -1) {
                PlayerQueue.QueueResult queueResult = controller.queue.playListWithMode(musics, 0, true);
                controller.handleResult(queueResult);
            } else {
                if (Logger.debug) {
                    Log.e("AudioController", "lastPlayData:" + Arrays.toString(loadSetTask.lastPlayData));
                }
                Music music = new Music(loadSetTask.lastPlayData[0]);
                // A saved music that is not in the list falls back to index 0.
                int index = Math.max(0, musics.indexOf(music));
                PlayerQueue.QueueResult queueResult = controller.queue.playListWithMode(musics, index, true);
                if (queueResult.isDataChanged()) {
                    controller.player.playNext(controller.getCurrentMusic(), 24);
                }
                // The saved position is applied only when the restored music actually became
                // current.
                if (loadSetTask.lastPlayData[1] > 0 && music.equals(controller.getCurrentMusic())) {
                    controller.seekTo(loadSetTask.lastPlayData[1], false);
                }
                controller.handleResult(queueResult);
            }
        }
        controller.playReady = true;
        if (controller.playPending) {
            controller.playPending = false;
            controller.play();
        }
    }
}
