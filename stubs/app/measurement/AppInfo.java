/*
 * Stand-in for an internal class of Firebase analytics' measurement code, which R8 moved into
 * this package; it holds only the members the program calls. Collection is off: no app is known.
 */
package app.measurement;

/** The stored record of one measured app. */
public class AppInfo {
}
