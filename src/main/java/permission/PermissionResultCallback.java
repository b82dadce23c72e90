/*
 * Receives whether a polled permission was granted, as waitForOverlayGrant reports it.
 */
package permission;

public interface PermissionResultCallback {
    void onResult(boolean granted);
}
