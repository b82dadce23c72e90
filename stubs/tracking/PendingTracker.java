/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 moved into this package; it
 * holds only the members the program calls. No ad loads here.
 */
package tracking;

public class PendingTracker {

    public final Object lock = new Object();

    public final java.util.Set pending = new java.util.HashSet();
}
