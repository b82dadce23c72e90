/*
 * Stand-in for an internal class of the Firebase transport runtime (datatransport) that R8 moved
 * into this package; it holds only the members the program calls. Nothing is sent.
 */
package time;

public class DefaultClock {

    public static final DefaultClock INSTANCE = new DefaultClock();

    public long getTime() {
        return System.currentTimeMillis();
    }
}
