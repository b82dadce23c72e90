/*
 * Sent by the play screen through the player's listeners when its content's top margin is set:
 * the margin the lyric page pads its top by, and the play skin in use, which picks the lyric
 * page's seek bar and play button colours.
 */
package model;

public final class PlayThemeEvent {
    private final int topPadding;
    private final int themeIndex;

    public PlayThemeEvent(int topPadding, int themeIndex) {
        this.topPadding = topPadding;
        this.themeIndex = themeIndex;
    }

    public int getTopPadding() {
        return topPadding;
    }

    public int getThemeIndex() {
        return themeIndex;
    }
}
