/*
 * Stand-in for an internal class of the Firebase transport runtime (datatransport, its work
 * initializer and the provider of it) that R8 moved into this package; it holds only the members
 * the program calls. Nothing is scheduled.
 */
package init;

public class WorkInitializer {
    public Object get() {
        return this;
    }
}
