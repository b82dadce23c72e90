/*
 * One entry of the play-screen theme picker: the theme's index, which is the value stored as the
 * play theme, and the preview picture shown on its page.
 */
package app.listeners;

public final class ThemeItem {
    public final int index;
    public final int imageRes;

    public ThemeItem(int index, int imageRes) {
        this.index = index;
        this.imageRes = imageRes;
    }
}
