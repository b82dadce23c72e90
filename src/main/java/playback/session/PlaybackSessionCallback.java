/*
 * Forwards six overridden SessionCallback callbacks to the PlayerManager singleton. pause and play both toggle play
 * and pause, playFromRequest plays, skipToNext plays the next item, skipToPrevious the previous one, and seekTo seeks and then reports the
 * seek to the LoggingStrategy.
 */
package playback.session;

import android.support.v4.media.session.SessionCallback;

import app.session.LoggingStrategy;
import app.playback.PlayerManager;

public final class PlaybackSessionCallback extends SessionCallback {
   public final LoggingStrategy player;

   public PlaybackSessionCallback(LoggingStrategy player) {
      this.player = player;
   }

   @Override
   public final void pause() {
      PlayerManager.getInstance().togglePlay();
   }

   @Override
   public final void play() {
      PlayerManager.getInstance().togglePlay();
   }

   @Override
   public final void seekTo(long position) {
      // The narrowing cast keeps only the low 32 bits of the position, while the logger still
      // receives the full long.
      PlayerManager.getInstance().seekPlayer((int)position, false);
      this.player.onSeekTo(position);
   }

   @Override
   public final void playFromRequest() {
      PlayerManager.getInstance().play();
   }

   @Override
   public final void skipToNext() {
      PlayerManager.getInstance().playNext();
   }

   @Override
   public final void skipToPrevious() {
      PlayerManager.getInstance().playPrevious();
   }
}
