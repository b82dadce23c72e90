/*
 * Gives a file its path after its folder is renamed: the old folder path at the start of the
 * file's path is replaced by the new one. A path outside the old folder is returned unchanged.
 */
package ui;

import java.io.File;

public final class NameReplacer {
    private NameReplacer() {
    }

    public static String replace(String path, String fromFolder, String toFolder) {
        if (path == null || fromFolder == null || toFolder == null) {
            return path;
        }
        if (path.equals(fromFolder)) {
            return toFolder;
        }
        String prefix = fromFolder.endsWith(File.separator) ? fromFolder : fromFolder + File.separator;
        if (path.startsWith(prefix)) {
            return (toFolder.endsWith(File.separator) ? toFolder : toFolder + File.separator) + path.substring(prefix.length());
        }
        return path;
    }
}
