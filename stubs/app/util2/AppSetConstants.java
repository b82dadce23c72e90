/*
 * Stand-in for the App Set ID scope constants of Play services (R8 moved them into this package).
 */
package app.util2;

public final class AppSetConstants {
    public static final int DEFAULT = 1;
}
