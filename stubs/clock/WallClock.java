/*
 * Stand-in for an internal class of the Firebase transport runtime (datatransport, its wall-time
 * clock) that R8 moved into this package; it holds only the members the program calls.
 */
package clock;

public class WallClock {
    public WallClock(int kind) {
    }
}
