/*
 * Posted when the now-playing screen changes its play theme: the top padding its pages keep and
 * the index of the theme, by which the lyric page colours its progress bar and play button.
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
