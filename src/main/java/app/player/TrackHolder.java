/*
 * The settings and state that the video player plays by, shared between PlayerManager (which
 * writes them under this object's monitor) and the player tasks (which read them and push them to
 * the MediaPlayer): the play state (a Clock telling where the picture goes and carrying its
 * surface), the speed (negative while unset), the left and right volumes with the fade factor that
 * scales both, the prepare state (0 released, 1 preparing, 2 prepared), the audio tracks of the
 * loaded item and the item the player was last asked to load.
 */
package app.player;

import media.MediaItem;
import app.platform.Clock;
import app.track.TrackList;

public final class TrackHolder {
    public int sessionId;
    public float leftVolume;
    public float rightVolume;
    /**
     * The fade factor that FadeAnimator animates between 0 and 1; it scales both channels.
     */
    public float volume = 1.0F;
    public Clock playState;
    public int retryCount;
    public float speed;
    public Object store;
    public int state;
    public final TrackList trackList = new TrackList();
    public MediaItem currentItem;

    public final synchronized Clock getPlayState() {
        return playState;
    }

    /**
     * The play state doubles as the render target: its surface is what the player draws on.
     */
    public final synchronized Clock getClock() {
        return playState;
    }

    public final synchronized MediaItem getCurrentItem() {
        return currentItem;
    }

    public final synchronized void setCurrentItem(MediaItem item) {
        currentItem = item;
    }

    public final synchronized void setState(int state) {
        this.state = state;
    }

    public final synchronized float getLeftVolume() {
        return leftVolume * volume;
    }

    public final synchronized float getRightVolume() {
        return rightVolume * volume;
    }
}
