/*
 * Stand-in for an internal class of the Pangle ad SDK's event log (the stored events that it
 * uploads in pages) that R8 merged into the program's code; it holds only the members the program
 * calls. Nothing is logged or uploaded here.
 */
package app.mediaevent;

/** Hears upload events: a code and a count. */
public interface ProgressListener {
    void report(int code, int count);
}
