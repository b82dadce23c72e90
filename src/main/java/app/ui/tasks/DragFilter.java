/*
 * Decides per adapter position whether ItemTouchCallback allows dragging.
 */
package app.ui.tasks;

public interface DragFilter {
    boolean canDragAt(int position);
}
