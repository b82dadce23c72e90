/*
 * A panel that redraws itself for a step of its animation; step 0 shows its current state.
 */
package panel;

public interface PanelController {
    void update(int step);
}
