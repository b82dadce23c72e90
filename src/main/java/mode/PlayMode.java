/*
 * How the play queue moves on: shuffle 0 plays in shuffled order and 1 in list order; repeat 0
 * repeats the current song, 1 repeats the whole queue and 2 plays the queue through once. A mode
 * is never changed in place; a new one replaces it. repeatCounter holds the songs queued to play
 * next, to which the queue moves on whatever the repeat; other changes of the queue drop them.
 */
package mode;

import java.util.ArrayList;

import app.state.Counter;
import app.task.ShuffleQueue;

public class PlayMode {
    public final int shuffle;
    public final int repeat;
    public final Counter repeatCounter = new Counter();

    public PlayMode(int shuffle, int repeat) {
        this.shuffle = shuffle;
        this.repeat = repeat;
    }

    public boolean isShuffle() {
        return shuffle == 0;
    }

    // The order the ShuffleQueue keeps for this mode.
    public int queueOrder() {
        return shuffle;
    }

    public boolean isLoop() {
        return repeat == 1;
    }

    // Songs put after the current one (all but the first when they fill an empty queue).
    public void onSongsAdded(ShuffleQueue queue, ArrayList songs) {
        if (songs.size() > 0) {
            repeatCounter.count += queue.size() == songs.size() ? songs.size() - 1 : songs.size();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PlayMode)) return false;
        PlayMode other = (PlayMode) o;
        return shuffle == other.shuffle && repeat == other.repeat;
    }

    @Override
    public int hashCode() {
        return shuffle * 31 + repeat;
    }
}
