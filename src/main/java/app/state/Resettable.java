/*
 * Something that can go back to its start state.
 */
package app.state;

public interface Resettable {
    void reset();
}
