/*
 * A letter index bar that brings its letters and visibility up to date with its list.
 */
package indexbar;

public interface IndexBarController {
    void update();
}
