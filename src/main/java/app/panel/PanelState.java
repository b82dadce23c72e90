/*
 * Positions a sliding panel can be in, including the transient DRAGGING state.
 */
package app.panel;

public enum PanelState {
    EXPANDED,
    COLLAPSED,
    ANCHORED,
    HIDDEN,
    DRAGGING
}
