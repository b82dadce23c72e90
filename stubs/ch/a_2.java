/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 merged into
 * the program's code; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package ch;

/** Holds the output slot (w) that TaskRunnable3 kind 5 fills. */
public class a_2 {
    public Object w;
}
