/*
 * Groups Music entries under a lead Music that alone decides equality and hashing, while the item
 * list, its order and the enabled flag are separate mutable state.
 */
package app.playlist;

import com.prisario.music.entity.Music;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MusicGroup {

    private List<Music> items;
    private final Music music;
    private boolean enabled = true;

    public MusicGroup(Music music) {
        this.music = music;
    }

    /**
     * Creates the list lazily on the first call and seeds it with the lead music, so one add2
     * makes size 2.
     */
    public void add2(Music music) {
        if (items == null) {
            items = new ArrayList<>();
            items.add(this.music);
        }
        items.add(music);
    }

    /**
     * The list must already exist through add2 or setItems; when add2 built it, index 0 is the
     * lead music.
     */
    public Music get(int i) {
        return items.get(i);
    }

    public int size() {
        return items == null ? 0 : items.size();
    }

    public Music getMusic() {
        return music;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;
        MusicGroup that = (MusicGroup) o;
        return music.equals(that.music);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Replaces the list as given, without inserting the lead music; a later add2 appends to this
     * list.
     */
    public void setItems(List<Music> items) {
        this.items = items;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int hashCode() {
        return music.hashCode();
    }

    public void sort() {
        if (items != null) {
            // Orders items by ascending last-played time, reducing the long difference to its sign
            // rather than casting it to int.
            Collections.sort(items, (o1, o2) -> {
                long d = o1.getLastPlayed() - o2.getLastPlayed();
                return d > 0 ? 1 : (d < 0 ? -1 : 0);
            });
        }
    }

}
