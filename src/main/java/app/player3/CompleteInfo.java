/*
 * Holds a value object that BassPlayer fills in when the engine reports a status change, and
 * PlayerHandler passes it to the listener's onPlayModeChanged. create copies the engine and fade
 * flags in argument order into the fields.
 */
package app.player3;

import com.prisario.music.entity.Music;

public class CompleteInfo {

  private boolean playingWhenComplete;

  private int error;

  private Music music;

  private boolean loop;

  private boolean keepPlaying;

  /**
   * The fields are filled positionally: loop receives isNeedPause and keepPlaying receives
   * isCurrentComplete.
   */
  public static CompleteInfo create(Music music, boolean isPlaying, boolean isNeedPause, boolean isCurrentComplete, int error) {
    CompleteInfo playMode = new CompleteInfo();
    playMode.setPlayingWhenComplete(isPlaying);
    playMode.setError(error);
    playMode.setMusic(music);
    playMode.setLoop(isNeedPause);
    playMode.setKeepPlaying(isCurrentComplete);
    return playMode;
  }

  public int getError() {
    return error;
  }

  public Music getMusic() {
    return music;
  }

  public boolean isLoop() {
    return loop;
  }

  /**
   * Any nonzero code counts as an error.
   */
  public boolean hasError() {
    return error != 0;
  }

  public boolean isKeepPlaying() {
    return keepPlaying;
  }

  public boolean isPlayingWhenComplete() {
    return playingWhenComplete;
  }

  public void setLoop(boolean loop) {
    this.loop = loop;
  }

  public void setError(int error) {
    this.error = error;
  }

  public void setKeepPlaying(boolean keepPlaying) {
    this.keepPlaying = keepPlaying;
  }

  public void setMusic(Music music) {
    this.music = music;
  }

  public void setPlayingWhenComplete(boolean playingWhenComplete) {
    this.playingWhenComplete = playingWhenComplete;
  }

  /**
   * Needs a non-null music, since it calls getGenres().
   */
  @Override
  public String toString() {
    return "CompleteInfo{isPlayingWhenComplete="
        + playingWhenComplete
        + ", error="
        + error
        + ", mMusic="
        + music.getGenres()
        + "}";
  }
}
