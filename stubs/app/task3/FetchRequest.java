/*
 * Stand-in for the network fetch of Google Analytics for Firebase measurement that R8 moved into
 * this package: it reports its result to listener (a z7.j2_2). Collection is off: nothing is
 * fetched.
 */
package app.task3;

public class FetchRequest {
    public Object listener;
}
