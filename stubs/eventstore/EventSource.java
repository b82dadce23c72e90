/*
 * Stand-in for an internal class of the Firebase transport runtime (datatransport) that R8 moved
 * into this package; it holds only the members the program calls. Nothing is sent.
 */
package eventstore;

public interface EventSource {
    /** Runs one batch of the store's work. */
    Object runBatch();
}
