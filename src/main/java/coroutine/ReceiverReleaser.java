/*
 * Called by BlockRunner before every receiver block runs; release takes no action.
 */
package coroutine;

abstract class ReceiverReleaser {
    public static final void release(SuspendReceiver suspendReceiver) {
    }
}
