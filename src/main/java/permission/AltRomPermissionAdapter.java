/*
 * Adds nothing to PermissionAdapter, so every check uses the base defaults.
 */
package permission;

public class AltRomPermissionAdapter extends PermissionAdapter {

}
