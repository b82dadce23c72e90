/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 merged into
 * the program's code; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package z7;

public class c0_2 {

    public static Object O0;

    public static Object E;

    public static b0_2 v0 = new b0_2();

    public static b0_2 D = new b0_2();
}
