/*
 * Stand-in for an internal class of the Play Billing library that R8 merged into the program's
 * code; it holds only the members the program calls. Nothing is bought.
 */
package app.task4;

/** Fixed results of the billing client; key is the answer given when a call times out. */
public final class TaskKeys {
    public static final StoreResult key = new StoreResult(StoreResult.SERVICE_TIMEOUT, "Timeout");
}
