/*
 * Runnable that applies one stored song list by action code: 0 saves playlist order, 1 and 2 call
 * updateGifts with the rate or sidebar key, and anything else inserts after the current song.
 */
package app.music.list;

import java.util.ArrayList;

import app.music.data.MusicStore;
import app.store.AppStore;
import app.store.PreferenceKey;
import app.task.PlayerQueueManager;

public final class SongListTask implements Runnable {
   public final int action;
   public final ArrayList songs;

   /**
    * The list is kept by reference and read only when run executes, so MultiTypeAdapter passes a
    * copy.
    */
   public SongListTask(int action, ArrayList items) {
        this.action = action;
        this.songs = items;
   }

   @Override
   public void run() {
       switch (this.action) {
          case 0:
             MusicStore.getInstance().savePlaylistOrder(this.songs);
             break;
          case 1:
             AppStore.getInstance().updateGifts(songs, new PreferenceKey("rate", 0));
             break;
          case 2:
             AppStore.getInstance().updateGifts(songs, new PreferenceKey("sidebar", 0));
             break;
          default:
             PlayerQueueManager.getInstance().insertSongsAfterCurrent(this.songs);
             return;
       }
   }
}
