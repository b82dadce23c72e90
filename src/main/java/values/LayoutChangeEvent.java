/*
 * Posted when the user picked another layout for a list: target names the list (1 the video
 * lists) and layoutType the layout chosen for it (list, grid, ...).
 */
package values;

public final class LayoutChangeEvent {
    private final int target;
    private final int layoutType;

    public LayoutChangeEvent(int target, int layoutType) {
        this.target = target;
        this.layoutType = layoutType;
    }

    public int getTarget() {
        return target;
    }

    public int getLayoutType() {
        return layoutType;
    }
}
