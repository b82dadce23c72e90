/*
 * Lists the files of a folder for the file operations that work file by file (deleting a folder
 * deletes each file in it, then the emptied folders): getFilePaths walks the folder and its
 * subfolders and returns the path of every file, or null when the path is no readable folder.
 */
package gallery;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class DualGalleriesStore {
    private static final DualGalleriesStore instance = new DualGalleriesStore();

    private DualGalleriesStore() {
    }

    public static DualGalleriesStore getInstance() {
        return instance;
    }

    public List<String> getFilePaths(String folder) {
        File root = new File(folder);
        if (!root.isDirectory()) {
            return null;
        }
        List<String> paths = new ArrayList<>();
        collect(root, paths);
        return paths;
    }

    private static void collect(File folder, List<String> paths) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, paths);
            } else {
                paths.add(child.getPath());
            }
        }
    }
}
