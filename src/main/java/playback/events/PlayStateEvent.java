/*
 * Posted on the event bus by VideoController when the first video engine starts or stops playing;
 * the floating video window reads it to switch its play button and subtitle clock.
 */
package playback.events;

public final class PlayStateEvent {
    private final boolean playing;

    private PlayStateEvent(boolean playing) {
        this.playing = playing;
    }

    public static PlayStateEvent of(boolean playing) {
        return new PlayStateEvent(playing);
    }

    public boolean isPlaying() {
        return playing;
    }
}
