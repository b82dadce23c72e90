/*
 * Declares the operations BassPlayer runs on its engine, plus the FadeController progress hooks it
 * inherits so that FadeController can drive it directly. Event callbacks come back through the
 * PlaybackCallback given to setCallback.
 */
package app.player3;

import com.prisario.music.entity.Music;

import app.util4.EffectLoadCallback;

import app.fade.FadeController;

public interface PlaybackEngine extends FadeController.ProgressCallback {

   void setRepeat(boolean repeat);

   void release();

   void seekTo(int ms);

   void setEqualizer(EffectLoadCallback callback);

   void setPaused(boolean paused);

   boolean isPlaying();

   void setMusic(Music music, boolean autoPlay);

   void loadMusic(Music music);

   void prepare(Music music);

   void setPitchAndSpeed(float pitch, float speed);

   int getDuration();

   int getPosition();

   float getPitch();

   float getTempo();

   int getState();

   boolean pause();

   boolean isStalled();

   boolean isEnded();

   boolean isStarted();

   void setCallback(PlaybackCallback callback);
}
