/*
 * Holds two MusicSet references in constructor order: the first argument comes back from getFirst,
 * the second from getSecond.
 */
package app.model;

import com.prisario.music.entity.MusicSet;

public class MusicSetPair {
    private MusicSet first;
    private MusicSet second;

    public MusicSetPair(MusicSet musicSet, MusicSet musicSet2) {
        this.first = musicSet;
        this.second = musicSet2;
    }

    public MusicSet getSecond() {
        return this.second;
    }

    public MusicSet getFirst() {
        return this.first;
    }
}
