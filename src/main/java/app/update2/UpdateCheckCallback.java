/*
 * Receives the UpdateFlag produced by an update check.
 */
package app.update2;

public interface UpdateCheckCallback {
    void onResult(UpdateFlag flag);
}
