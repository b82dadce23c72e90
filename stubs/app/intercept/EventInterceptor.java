/*
 * Stand-in for an internal class of Firebase analytics' measurement code, which R8 moved into
 * this package; it holds only the members the program calls. Collection is off: nothing is intercepted.
 */
package app.intercept;

/** Sees each event before the measurement code logs it. */
public interface EventInterceptor {
}
