/*
 * Stand-in for an internal class of the Firebase transport runtime (datatransport) that R8 moved
 * into this package; it holds only the members the program calls. Nothing is sent.
 */
package scheduling;

public class EventScheduler {

    /** Runs nothing: the stand-in sends no event. */
    public java.util.concurrent.Executor executor = command -> { };
}
