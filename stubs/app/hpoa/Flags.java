/*
 * Stand-in for an internal class of Play Core that R8 moved into this package; it holds only the
 * members the program calls. Nothing is reported.
 */
package app.hpoa;

public class Flags {

    public static int value;
}
