/*
 * Stand-in for an internal class of Google Play services (ad topics) that R8 moved into this
 * package; it holds only the members the program calls. No topic is reported.
 */
package topics;

public class TopicsResult {

    public TopicsResult(Object a0, Object a1) {
    }
}
