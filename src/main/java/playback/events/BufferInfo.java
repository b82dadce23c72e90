/*
 * Passed to PlayerEventListener.onBuffering, and posted on the event bus by VideoController, while
 * the player buffers: the buffered percent.
 */
package playback.events;

public final class BufferInfo {
    private final int percent;

    private BufferInfo(int percent) {
        this.percent = percent;
    }

    public static BufferInfo create(int percent) {
        return new BufferInfo(percent);
    }

    public int getPercent() {
        return percent;
    }
}
