/*
 * The state of one of the two requests that PairRequestCoordinator runs (the full picture and its
 * thumbnail). A request that succeeded or failed is complete.
 */
package request.coord;

public enum Status {
    RUNNING,
    PAUSED,
    CLEARED,
    SUCCESS,
    FAILED;

    public boolean isComplete() {
        return this == SUCCESS || this == FAILED;
    }
}
