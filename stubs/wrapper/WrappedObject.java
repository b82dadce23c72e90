/*
 * Stand-in for an internal class of Google Play services (dynamic object wrapper) that R8 moved
 * into this package; it holds only the members the program calls.
 */
package wrapper;

public class WrappedObject {
}
