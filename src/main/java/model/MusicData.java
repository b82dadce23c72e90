/*
 * The hidden items that a restore list shows: the hidden folders (as sets) and the hidden songs,
 * one section each (adapter/MusicListBaseAdapter).
 */
package model;

import java.util.List;

public final class MusicData {
    private final List sets;
    private final List musics;

    public MusicData(List sets, List musics) {
        this.sets = sets;
        this.musics = musics;
    }

    public List getSets() {
        return sets;
    }

    public List getMusics() {
        return musics;
    }
}
