/*
 * Picks the drawer a lyric view uses for a lyric text, based on the text's mode and the
 * showPlaceholder flag set at construction. Only mode 5 is handled apart from the others.
 */
package app.listeners;

public final class LyricLineProvider extends dff.DffChunk {
    public final boolean showPlaceholder;

    public LyricLineProvider(com.prisario.music.model.lrc.view.LyricView lyricView, boolean showPlaceholder) {
        super(lyricView);
        this.showPlaceholder = showPlaceholder;
    }

    @Override
    public final lyric2.LyricViewCallback buildDrawer(
            com.prisario.music.model.lrc.view.LyricView lyricView, app.equalizer2.LyricText lyricText) {

        // Without the placeholder, mode 5 gets the real drawer from createLyricDrawer, and every
        // other mode shows the no_lrc_1 message.
        if (!showPlaceholder) {
            switch (lyricText.mode) {
                case 5:
                    return createLyricDrawer(lyricView, lyricText);
                default:
                    String emptyMsg = lyricView.getResources().getString(audio.mp3.music.player.R.string.no_lrc_1);
                    return new lyric2.LyricTextDrawer(emptyMsg, null);
            }
        }
        // With the placeholder, mode 5 shows the no_lrc_4 message in a drawer with autoHide set.
        // Every other mode gets a drawer with empty text, so nothing readable is shown.
        switch (lyricText.mode) {
            case 5:
                String idleMsg = lyricView.getContext().getString(audio.mp3.music.player.R.string.no_lrc_4);
                lyric2.LyricTextDrawer drawer =
                        new lyric2.LyricTextDrawer(idleMsg, null);
                drawer.autoHide = true;
                return drawer;
            default:
                return new lyric2.LyricTextDrawer("", null);
        }
    }
}
