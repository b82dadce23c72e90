/*
 * Posted to the play-queue listeners when the play screen sets the margins of its content: the
 * top margin under the toolbar and the bottom margin, in pixels.
 */
package event;

public final class LayoutSize {
    public final int topMargin;
    public final int bottomMargin;

    public LayoutSize(int topMargin, int bottomMargin) {
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
    }
}
