/*
 * Stand-in for an internal class of the Play Billing library that R8 merged into the program's
 * code; it holds only the members the program calls. Nothing is bought.
 */
package app.task4;

/** The billing client's event log: dispatch records an event with its code, type and result. */
public class TaskHost {
    public void dispatch(int code, int type, StoreResult result) {
    }
}
