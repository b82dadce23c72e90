/*
 * Told by LyricView each time it is given a new lyric drawer, so a holder of view-wide state (such
 * as auto scroll) can apply it again.
 */
package lyric2;

import com.prisario.music.model.lrc.view.LyricView;

public interface LyricListener {
    void onLyricTextChanged(LyricView lyricView);
}
