/*
 * Stand-in for the clock interface of Google Play services (Clock), moved to this package by R8.
 */
package timing;

public interface TimeSource {
}
