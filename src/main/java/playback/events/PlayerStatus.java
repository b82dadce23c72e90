/*
 * Passed to PlayerEventListener.onProgress, and posted on the event bus by VideoController, about
 * once a second while playing and after a seek: the play position in milliseconds.
 */
package playback.events;

public final class PlayerStatus {
    private final int position;

    private PlayerStatus(int position) {
        this.position = position;
    }

    public static PlayerStatus create(int position) {
        return new PlayerStatus(position);
    }

    public int getPosition() {
        return position;
    }
}
