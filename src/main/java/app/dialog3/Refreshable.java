/*
 * Single-method contract for objects that can be told to refresh.
 */
package app.dialog3;

public interface Refreshable {
    void refresh();
}
