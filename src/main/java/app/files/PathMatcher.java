/*
 * Tells whether a file path lies in one of the chosen folders (the library scan's folder filter):
 * the path must start with one of them, so subfolders count too.
 */
package app.files;

import java.util.List;

public final class PathMatcher {
    private PathMatcher() {
    }

    public static boolean isIncluded(String path, List folders) {
        if (path == null) {
            return false;
        }
        for (Object folder : folders) {
            if (folder != null && path.startsWith((String) folder)) {
                return true;
            }
        }
        return false;
    }
}
