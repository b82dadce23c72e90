/*
 * Stand-in for a Play services remote call (R8 moved it into this package): runs against the
 * connected client and completes the task source. No service is connected here.
 */
package remote;

public interface RemoteCall {
    void accept(Object client, Object source);
}
