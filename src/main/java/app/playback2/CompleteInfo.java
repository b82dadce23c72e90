/*
 * Carries a snapshot from notifyComplete to message 3: error 0 for a normal end, the state flags
 * and the music; toString prints only its folder.
 */
package app.playback2;

import app.equalizer2.Music;

public final class CompleteInfo {
    public boolean isPlayingWhenComplete;
    public int error;
    public Music music;
    public boolean fadingIn;
    public boolean interrupted;

    @Override
    public final String toString() {
        return "CompleteInfo{isPlayingWhenComplete=" + isPlayingWhenComplete + ", error=" + error + ", mMusic=" + music.filePath + '}';
    }
}
