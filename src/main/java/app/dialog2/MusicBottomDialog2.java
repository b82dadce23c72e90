/*
 * Song menu opened from a row of the play queue: the song menu of the whole library (all songs),
 * since a queue row belongs to no single list.
 */
package app.dialog2;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

public final class MusicBottomDialog2 {

    private MusicBottomDialog2() {
    }

    public static MusicBottomDialog newInstance(Music music) {
        return MusicBottomDialog.newInstance(music, MusicSet.createDefault());
    }
}
