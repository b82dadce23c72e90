/*
 * What resolving a shared file's Uri found: the Uri, the file path (when found), its display name,
 * and a status line ("Succeed" or the error). The int and flag of the constructor name the kind of
 * lookup and are kept as given.
 */
package results;

import android.net.Uri;

public final class IndexBarController {
    public final int kind;
    public final boolean flag;
    public Uri uri;
    public String path;
    public String displayName;
    public String status;

    public IndexBarController(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }

    /** A path was found, and it names an existing file. */
    public boolean isFound() {
        return path != null && new java.io.File(path).exists();
    }
}
