/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 moved into this package; it
 * holds only the members the program calls. No ad loads here.
 */
package app.tracking;

public interface TrackerListener {
}
