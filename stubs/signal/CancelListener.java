/*
 * Stand-in for the cancel listener of the Google Play services Tasks API (R8 moved it to this
 * package).
 */
package signal;

public interface CancelListener {
    void onCancel();
}
