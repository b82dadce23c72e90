/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 moved into
 * this package; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package measurement;

public class TriggerUri {

    public int source;

    public long timestamp;

    public String uri;
}
