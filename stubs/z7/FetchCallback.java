/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 merged into
 * the program's code; it hears how a deferred deep-link request ended. Collection is off: nothing is
 * measured or uploaded.
 */
package z7;

public interface FetchCallback {

    void onFetchComplete(int responseCode, Throwable error, byte[] body);
}
