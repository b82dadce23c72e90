/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 merged into
 * the program's code; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package app.task5;

/** A result source and slot of the measurement code (TaskRunnable3 kind 5). */
public class w0_2 extends v9.r_2 {
}
