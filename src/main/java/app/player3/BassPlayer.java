/*
 * Wraps a single PlaybackEngine and drives it through a priority thread pool so that loading,
 * seeking, stopping and effect changes run off the caller's thread, and most of them hold one
 * static lock. Callers update PlaybackState right away, for example the track or a pending seek
 * position, so getters answer before the queued work finishes. Engine callbacks and FadeController
 * volume updates come back through the PlaybackCallback and VolumeListener methods. They are
 * turned into PlayerHandler messages on the main looper, where listeners are notified. A repeating
 * ticker on the pool's handler reports progress while playback is flagged as playing.
 */
package app.player3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.prisario.music.entity.Music;

import app.fade.FadeController;
import app.task.KeyedMainHandler;
import app.color.MusicPreferences;
import audiogain.FadeOperation;
import audiogain.ReplayGainOperation;
import audio.effects.PlayerAudioManager;
import app.util4.BitUtil;
import util.MusicUtil;
import util.Logger;
import app.util4.EffectLoadCallback;
import player.AudioHelper;
import player.TimeFormatter;
import player.thread.PriorityRunnable;
import player.thread.PriorityThreadPool;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BassPlayer implements PlaybackCallback, FadeController.VolumeListener {

   /**
    * Static, so it is shared by every BassPlayer instance. It serializes engine access between
    * queued tasks and the setMuted callback. Not every task takes it: setEqualizer, pause,
    * stopPlayback, resumePlayback and the onSeekComplete task run without it.
    */
   private static final Lock LOCK = new ReentrantLock();

   private final PriorityThreadPool executor;
   private final PlayerHandler handler;
   private final FadeController mediaController;
   /**
    * Holds the current track, a pending seek position (-1 once a seek completes), the known length
    * and an active flag. All of these are read by getProgressPosition.
    */
   private final PlaybackState playlist = new PlaybackState();
   /**
    * A single fade effect reused for every volume step; setVolume changes its level and applies it
    * again.
    */
   private final FadeOperation fadeHelper = new FadeOperation(1.0F);
   private final PlaybackEngine engine = new MediaPlayerCore();

   /**
    * The engine callback is set first so that events raised during setup reach this object.
    * FadeController gets the engine as its ProgressCallback, which PlaybackEngine extends, and
    * reports volume back through setVolume. Both the handler's ticker and the fade controller run
    * on the pool's handler.
    */
   public BassPlayer() {
      engine.setCallback(this);
      MusicPreferences prefs = MusicPreferences.getInstance();
      engine.setPitchAndSpeed(prefs.getPlayPitch(), prefs.getPlaySpeed());
      engine.setEqualizer(new ReplayGainOperation());

      executor = new PriorityThreadPool();
      handler = new PlayerHandler(this, executor.getHandler());
      mediaController = new FadeController(executor.getHandler());
      mediaController.setCallback(engine);
      mediaController.setListener(this);
   }

   public void runOnPlayerThread(Runnable action) {
      executor.execute(new PriorityRunnable(-1, action));
   }

   /**
    * Stores progress in milliseconds under the current track's id and does nothing when no track
    * is set. Callers pass 0 when a track is loaded or completes, so a later restore starts from
    * the beginning.
    */
   public void saveProgress(int progress) {
      Music current = playlist.getMusic();
      if (current != null) {
         MusicPreferences.getInstance().setMusicProgress(current.getId(), progress);
      }
   }

   /**
    * The target position is written to playlist before the task runs, so getProgressPosition
    * reports it until onSeekComplete clears it. When pausedAfterSeek is true, the engine's paused
    * flag is set true here and applyPlaybackState runs after the seek, outside the lock. That is
    * the same pair of calls resumePlayback uses to resume.
    */
   public void seekTo(int position, boolean pausedAfterSeek) {
      if (pausedAfterSeek) {
         engine.setPaused(true);
      }
      playlist.setPosition(position);
      mediaController.checkNearEnd(position, engine.getDuration());

      executor.execute(
          new PriorityRunnable(16) {
             @Override
             public void onExecute() {
                try {
                   LOCK.lock();
                   engine.seekTo(position);
                   saveProgress(position);
                   // Sends the progress message (what 2) with arg1 as the position and arg2 as the
                   // duration; a failure is reported as a state refresh instead.
                   handler.obtainMessage(2, getProgressPosition(), getDuration()).sendToTarget();
                } catch (Exception e) {
                   handler.sendEmptyMessage(1);
                   Logger.error("BassPlayer", e);
                } finally {
                   LOCK.unlock();
                }
                if (pausedAfterSeek) {
                   applyPlaybackState(false);
                }
             }
          });
   }

   /**
    * mode is a bit set: 1 autoplay, 2 toggle play/pause, 4 mix, 8 force, 16 suppress the final
    * state message. Track changes are published at once with progress 0, and saved progress is
    * reset before loading. An entry with empty genres releases the engine instead of loading it.
    */
   public void playNext(Music music, int mode) {
      KeyedMainHandler.cancel("TAG_PLAY_NEXT");
      final boolean isSameMusic = TimeFormatter.isSameMusic(playlist.getMusic(), music);
      boolean musicChanged = !isSameMusic;
      if (!isSameMusic) {
         playlist.setMusic(music);
         handler.obtainMessage(2, 0, music.getDuration()).sendToTarget();
      }

      if (TextUtils.isEmpty(music.getGenres())) {
         release();
         return;
      }

      saveProgress(0);
      executor.execute(
          new PriorityRunnable(64) {
             @Override
             public void onExecute() {
                try {
                   LOCK.lock();
                   boolean canMix = BitUtil.hasFlag(mode, 4);
                   boolean autoPlay = BitUtil.hasFlag(mode, 1);
                   boolean force = BitUtil.hasFlag(mode, 8);
                   boolean forcePause = BitUtil.hasFlag(mode, 2);
                   engine.setRepeat(false);
                   boolean shouldPlay = false;
                   boolean shouldPause = false;
                   int currentState = engine.getState();
                   // Same track already in engine state 2 with no mix: only the play state
                   // changes. For example, mode 2 while playing gives shouldPause, and mode 2
                   // while paused gives shouldPlay. setPaused receives shouldPlay, matching
                   // resumePlayback, which passes true before fading in, while pause and stop pass
                   // false.
                   if (!canMix && !musicChanged && currentState == 2) {
                      if (MusicUtil.isEqual(music, playlist.getMusic())) {
                         playlist.setActive(false);
                      }
                      if (forcePause) {
                         shouldPause = engine.isPlaying();
                         shouldPlay = !shouldPause;
                      } else if (autoPlay) {
                         shouldPlay = true;
                      } else {
                         shouldPause = true;
                      }
                      engine.setPaused(shouldPlay);
                   } else {
                      // Otherwise the fade controller is reset and the track is handed to the
                      // engine. Playback starts afterwards only without the force flag, when the
                      // engine reports state 2 after setMusic and autoplay or toggle was asked
                      // for.
                      mediaController.reset();
                      engine.setPaused(autoPlay || forcePause);
                      engine.setMusic(music, force);
                      if (!force && engine.getState() == 2 && (autoPlay || forcePause)) {
                         shouldPlay = true;
                      }
                   }

                   if (shouldPlay) {
                      applyPlaybackState(canMix || musicChanged);
                   } else if (shouldPause) {
                      pausePlayback();
                   } else if (!BitUtil.hasFlag(mode, 16)) {
                      handler.sendEmptyMessage(1);
                   }
                } catch (Exception e) {
                   Logger.error("BassPlayer", e);
                } finally {
                   LOCK.unlock();
                }
             }
          });
   }

   public void setListener(PlaybackListener listener) {
      handler.setListener(listener);
   }

   public void setPitch(float pitch) {
      executor.execute(
          new PriorityRunnable(-1) {
             @Override
             public void onExecute() {
                try {
                   LOCK.lock();
                   // Passes -1.0F in the speed slot; setSpeed mirrors this with -1.0F for pitch.
                   engine.setPitchAndSpeed(pitch, -1.0F);
                } catch (Exception e) {
                   Logger.error("BassPlayer", e);
                } finally {
                   LOCK.unlock();
                }
             }
          });
   }

   public void setSpeed(float speed) {
      executor.execute(
          new PriorityRunnable(-1) {
             @Override
             public void onExecute() {
                try {
                   LOCK.lock();
                   engine.setPitchAndSpeed(-1.0F, speed);
                } catch (Exception e) {
                   Logger.error("BassPlayer", e);
                } finally {
                   LOCK.unlock();
                }
             }
          });
   }

   /**
    * With force, PlayerAudioManager's engine is started around the equalizer change and stopped
    * afterwards. This task does not take LOCK.
    */
   public void setEqualizer(EffectLoadCallback callback, boolean force) {
      executor.execute(
          new PriorityRunnable(-1) {
             @Override
             public void onExecute() {
                if (force) {
                   PlayerAudioManager.getInstance().startEngine();
                }
                engine.setEqualizer(callback);
                if (force) {
                   PlayerAudioManager.getInstance().stopEngine();
                }
             }
          });
   }

   /**
    * With reset, the position is cleared and the engine is sought to 0, and a state message is
    * always sent. Otherwise the state message is sent only when engine.pause() returns true, and
    * the current engine position is saved. The callback is posted to PlayerHandler, so it runs on
    * the main looper.
    */
   public void stop(boolean reset, Runnable callback) {
      if (Logger.DEBUG) {
         Log.v("BassPlayer", "stop");
      }
      if (reset) {
         playlist.resetPosition();
      }
      engine.setPaused(false);
      executor.execute(
          new PriorityRunnable(48) {
             @Override
             public void onExecute() {
                try {
                   LOCK.lock();
                   if (reset || engine.pause()) {
                      handler.sendEmptyMessage(1);
                   }
                   int position;
                   if (reset) {
                      position = 0;
                      engine.seekTo(0);
                   } else {
                      position = engine.getPosition();
                   }
                   saveProgress(position);
                   if (callback != null) {
                      handler.post(callback);
                   }
                } catch (Exception e) {
                   handler.sendEmptyMessage(1);
                   Logger.error("BassPlayer", e);
                } finally {
                   LOCK.unlock();
                }
             }
          });
   }

   /**
    * A null track only turns repeat on and returns. An entry with empty genres is ignored without
    * releasing the engine, unlike in playNext. The track is loaded with the paused flag set true
    * but never started here, and the callback runs on the pool thread even if loading threw.
    */
   public void playMusic(Music music, final Runnable callback) {
      if (music == null) {
         engine.setRepeat(true);
         return;
      }
      if (TextUtils.isEmpty(music.getGenres())) {
         return;
      }
      KeyedMainHandler.cancel("TAG_PLAY_NEXT");
      if (!TimeFormatter.isSameMusic(playlist.getMusic(), music)) {
         playlist.setMusic(music);
         handler.obtainMessage(2, 0, music.getDuration()).sendToTarget();
      }

      saveProgress(0);
      executor.execute(
          new PriorityRunnable(64) {
             @Override
             public void onExecute() {
                try {
                   LOCK.lock();
                   engine.setPaused(true);
                   engine.setRepeat(false);
                   engine.loadMusic(music);
                } catch (Exception e) {
                   Logger.error("BassPlayer", e);
                } finally {
                   LOCK.unlock();
                }
                if (callback != null) {
                   callback.run();
                }
             }
          });
   }

   /**
    * Precedence: a pending seek target, then 0 while the state is active, then the engine
    * position. Engine positions under 1000 ms read as 0; for example, 750 gives 0 and 1500 gives
    * 1500. The ticker therefore sends nothing during the first second.
    */
   public int getProgressPosition() {
      int progress = playlist.getPosition();
      if (progress != -1) {
         return progress;
      }
      if (playlist.isActive()) {
         return 0;
      }
      progress = engine.getPosition();
      return progress < 1000 ? 0 : progress;
   }

   public Music getPlayingMusic() {
      return playlist.getMusic();
   }

   public int getDuration() {
      return engine.getDuration();
   }

   public FadeController getMediaController() {
      return mediaController;
   }

   public float getPitch() {
      return engine.getPitch();
   }

   public float getSpeed() {
      return engine.getTempo();
   }

   public boolean hasMusic() {
      return playlist.getMusic() != null;
   }

   /**
    * Returns the engine's isStalled() result. PlayerHandler uses this value whenever a state
    * message carries no Boolean.
    */
   public boolean isPlaying() {
      return engine.isStalled();
   }

   /**
    * Pause and stop both go through FadeController.fadeOut; the only difference is the flag passed
    * to it: true here, and false in stopPlayback.
    */
   public void pause() {
      KeyedMainHandler.cancel("TAG_PLAY_NEXT");
      playlist.resetPosition();
      engine.setPaused(false);
      executor.execute(
          new PriorityRunnable(32) {
             @Override
             public void onExecute() {
                pausePlayback();
             }
          });
   }

   public void stopPlayback() {
      KeyedMainHandler.cancel("TAG_PLAY_NEXT");
      playlist.resetPosition();
      engine.setPaused(false);
      executor.execute(
          new PriorityRunnable(48) {
             @Override
             public void onExecute() {
                mediaController.fadeOut(false);
             }
          });
   }

   public void resumePlayback() {
      engine.setPaused(true);
      playlist.resetPosition();
      executor.execute(
          new PriorityRunnable(32) {
             @Override
             public void onExecute() {
                applyPlaybackState(false);
             }
          });
   }

   /**
    * Passes the track to engine.prepare under the lock, at the lowest priority value used in this
    * class.
    */
   public void setNextMusic(final Music music) {
      executor.execute(
          new PriorityRunnable(-1) {
             @Override
             public void onExecute() {
                try {
                   LOCK.lock();
                   engine.prepare(music);
                } catch (Exception e) {
                   Logger.error("BassPlayer", e);
                } finally {
                   LOCK.unlock();
                }
             }
          });
   }

   /**
    * The state message is sent from finally, so listeners are refreshed even when engine.release()
    * throws.
    */
   public void release() {
      if (Logger.DEBUG) {
         Log.v("BassPlayer", "release");
      }
      playlist.resetPosition();
      engine.setPaused(false);
      executor.execute(
          new PriorityRunnable(64) {
             @Override
             public void onExecute() {
                try {
                   LOCK.lock();
                   engine.release();
                } catch (Exception e) {
                   Logger.error("BassPlayer", e);
                } finally {
                   LOCK.unlock();
                   handler.sendEmptyMessage(1);
                }
             }
          });
   }

   private void pausePlayback() {
      mediaController.fadeOut(true);
   }

   /**
    * Fades in only when AudioHelper grants audio focus; otherwise it fades out with false, as
    * stopPlayback does.
    */
   private void applyPlaybackState(boolean isSwitching) {
      if (!AudioHelper.getInstance().requestFocus()) {
         mediaController.fadeOut(false);
      } else {
         mediaController.fadeIn(true);
      }
   }

   /**
    * Called from FadeController. With true, a state message is sent only if the engine has
    * started. With false, the engine is paused, its position is saved and a state message is sent.
    * In every case the pending position is reset after the lock is released.
    */
   @Override
   public void setMuted(boolean muted) {
      try {
         LOCK.lock();
         if (muted) {
            if (engine.isStarted()) {
               handler.sendEmptyMessage(1);
            }
         } else {
            engine.pause();
            saveProgress(engine.getPosition());
            handler.sendEmptyMessage(1);
         }
      } catch (Exception e) {
         handler.sendEmptyMessage(1);
         Logger.error("BassPlayer", e);
      } finally {
         LOCK.unlock();
         playlist.resetPosition();
      }
   }

   /**
    * Ignored unless the event belongs to the current track. Progress is pushed to the full
    * duration (arg1 = arg2 = duration) before the completion info is sent. The debug log needs
    * music to be non-null.
    */
   @Override
   public void onStatusChanged(Music music, int errorCode) {
      if (Logger.DEBUG) {
         Log.v(getClass().getSimpleName(), "onPlayCompleted:" + music.getGenres() + " error:" + errorCode);
      }
      if (MusicUtil.isEqual(music, playlist.getMusic())) {
         handler.obtainMessage(2, music.getDuration(), music.getDuration()).sendToTarget();
         CompleteInfo info = CompleteInfo.create(music, engine.isStalled(), mediaController.isEnabled(), engine.isEnded(), errorCode);
         handler.obtainMessage(3, info).sendToTarget();
      }
   }

   /**
    * Each fade step sets the shared FadeOperation's level and passes it to the engine again.
    */
   @Override
   public void setVolume(float volume) {
      if (Logger.DEBUG) {
         Log.e("MediaFadeHelper", "processPauseFadeVolume percent:" + volume);
      }
      fadeHelper.setFade(volume);
      engine.setEqualizer(fadeHelper);
   }

   /**
    * Progress for message 4 is computed before the active flag is cleared, so it reads 0 while the
    * state is still active.
    */
   @Override
   public void onPrepared(Music music, int duration) {
      if (MusicUtil.isEqual(music, playlist.getMusic())) {
         playlist.setLength(duration);
         handler.obtainMessage(4, getProgressPosition(), duration, music).sendToTarget();
         playlist.setActive(false);
      }
   }

   /**
    * Clearing the pending position to -1 makes getProgressPosition read the engine again. The
    * effect reset with a callback that always returns true is queued on the pool rather than run
    * here.
    */
   @Override
   public void onSeekComplete(Music music) {
      if (MusicUtil.isEqual(music, playlist.getMusic())) {
         executor.execute(
             new PriorityRunnable(-1) {
                @Override
                public void onExecute() {
                   engine.setEqualizer(state -> true);
                }
             });
         playlist.setPosition(-1);
         handler.obtainMessage(2, engine.getPosition(), engine.getDuration()).sendToTarget();
      }
   }

   /**
    * Runs on the main looper, so listener callbacks happen there, while mainHandler is the pool's
    * handler passed in by BassPlayer.
    */
   static class PlayerHandler extends Handler {
      private final BassPlayer player;
      private final Handler mainHandler;
      /**
       * Last state reported to the listener. Message 1 compares against it, so repeated identical
       * states neither restart the ticker nor notify again.
       */
      private boolean playing;
      private PlaybackListener listener;
      private final Runnable progressTicker =
          new Runnable() {
             @Override
             public void run() {
                // Reschedules itself before reading, so it repeats every 1000 ms until stopTimer
                // removes it. It posts through obtainMessage, which delivers progress on the main
                // looper.
                mainHandler.postDelayed(this, 1000L);
                int pos = player.getProgressPosition();
                if (pos > 0) {
                   obtainMessage(2, pos, player.getDuration()).sendToTarget();
                }
             }
          };

      PlayerHandler(BassPlayer player, Handler mainHandler) {
         super(Looper.getMainLooper());
         this.player = player;
         this.mainHandler = mainHandler;
      }

      private void startTimer() {
         if (Logger.DEBUG) {
            Log.v("BassPlayer", "startTimer");
         }
         // Removing first prevents two tickers from running when startTimer is called twice.
         this.mainHandler.removeCallbacks(this.progressTicker);
         this.mainHandler.post(this.progressTicker);
      }

      private void stopTimer() {
         if (Logger.DEBUG) {
            Log.v("BassPlayer", "stopTimer");
         }
         this.mainHandler.removeCallbacks(this.progressTicker);
      }

      public void setListener(PlaybackListener listener) {
         this.listener = listener;
      }

      // 1: playing state, 2: progress, 3: completed, 4: prepared
      @Override
      public void handleMessage(Message msg) {
         if (msg.what == 2) {
            if (this.listener != null) {
               this.listener.onProgress(msg.arg1, msg.arg2);
            }
            // Progress reaches the fade controller only while the playing flag is set, such as for
            // checks near the end of a track.
            if (this.playing) {
               this.player.mediaController.onProgress(msg.arg1, msg.arg2);
            }
            return;
         }

         if (msg.what == 1) {
            // Every state message sent by BassPlayer is empty, so this falls back to
            // player.isPlaying().
            boolean newPlaying = msg.obj instanceof Boolean ? (Boolean)msg.obj : this.player.isPlaying();
            if (this.playing != newPlaying) {
               this.playing = newPlaying;
               if (newPlaying) {
                  this.startTimer();
               } else {
                  this.stopTimer();
               }
               if (this.listener != null) {
                  this.listener.onPlayingChanged(newPlaying);
                  return;
               }
            }
            return;
         }

         if (msg.what == 3) {
            // Completion clears the saved progress and queues a state refresh before the listener
            // gets the CompleteInfo.
            this.player.saveProgress(0);
            this.sendEmptyMessage(1);
            if (this.listener != null) {
               this.listener.onPlayModeChanged((CompleteInfo)msg.obj);
               return;
            }
            return;
         }

         if (msg.what == 4) {
            Music music = (Music)msg.obj;
            // A prepared track resets the fade controller before the listener is told about the
            // new track and its starting progress.
            this.player.mediaController.reset();
            if (this.listener != null) {
               this.listener.onMusicChanged(music);
               this.listener.onProgress(msg.arg1, msg.arg2);
            }
         }

      }
   }
}
