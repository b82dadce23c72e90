/*
 * Loads one set's music on the thread that runs it, then posts a PlayAfterLoad to the main thread.
 * That task reads the controller and the saved play data kept here.
 */
package player;

import com.prisario.music.entity.MusicSet;

import java.util.List;

import util.MainThreadExecutor;

class LoadSetTask implements Runnable {

    final AudioController controller;
    final MusicSet musicSet;
    final int[] lastPlayData;

    LoadSetTask(AudioController audioController, MusicSet set, int[] playData) {
        this.controller = audioController;
        this.musicSet = set;
        this.lastPlayData = playData;
    }

    @Override
    public void run() {
        final List musics = this.controller.getMusicList(musicSet);
        MainThreadExecutor.getInstance().post(new PlayAfterLoad(this, musics));
    }
}
