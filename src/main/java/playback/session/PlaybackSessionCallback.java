/*
 * Forwards six overridden SessionCallback callbacks to the PlayerManager singleton. d and e both toggle play
 * and pause, g plays, h plays the next item, i the previous one, and f seeks and then reports the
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
   public final void d() {
      PlayerManager.getInstance().togglePlay();
   }

   @Override
   public final void e() {
      PlayerManager.getInstance().togglePlay();
   }

   @Override
   public final void f(long position) {
      // The narrowing cast keeps only the low 32 bits of the position, while the logger still
      // receives the full long.
      PlayerManager.getInstance().seekPlayer((int)position, false);
      this.player.onSeekTo(position);
   }

   @Override
   public final void g() {
      PlayerManager.getInstance().play();
   }

   @Override
   public final void h() {
      PlayerManager.getInstance().playNext();
   }

   @Override
   public final void i() {
      PlayerManager.getInstance().playPrevious();
   }
}
