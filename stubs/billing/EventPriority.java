/*
 * Stand-in for an internal class of the Play Billing library's event logging that R8 moved into
 * this package; it holds only the members the program calls. Nothing is logged or sent.
 */
package billing;

public class EventPriority {

    public static Object DEFAULT;
}
