/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 merged into
 * the program's code; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package z7;

public class c0_2 {

    public static Object O0;

    public static Object E;

    public static Object v0;

    public static Object D;
}
