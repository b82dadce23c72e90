/*
 * A plain mutable count shared by reference, such as the repeats left for the current song.
 */
package app.state;

public final class Counter {
    public int count;
}
