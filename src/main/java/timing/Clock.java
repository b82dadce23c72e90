/*
 * A source of the current wall-clock time in milliseconds.
 */
package timing;

public interface Clock {
    long now();
}
