/*
 * Builds the sorted child list for one folder, using the file system for subfolders and a map of
 * music lists keyed by folder path for tracks, then marks the folder loaded.
 */
package filebrowser;

import app.equalizer2.Music;
import app.task.SortComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class FileListBuilder {
    public static final SortComparator COMPARATOR = new SortComparator(15);

    public static List listEntries(FolderNode folderNode, Map map) {
        // A cached folder returns its stored children unchanged, and loaded is left as it is.
        if (folderNode.cached) {
            return folderNode.getChildren();
        }
        ArrayList list = new ArrayList<>();
        File directory = new File(folderNode.path);
        // A hidden folder yields an empty list but is still marked loaded below.
        if (!directory.isHidden()) {
            if (directory.isDirectory()) {
                String[] names = directory.list();
                if (names != null) {
                    for (String name : names) {
                        File child = new File(directory, name);
                        // Plain files on disk are never listed here; tracks come only from the
                        // map.
                        if (!child.isHidden() && child.isDirectory()) {
                            FileNode node = new FolderNode(folderNode);
                            node.path = child.getAbsolutePath();
                            node.setName(child.getName());
                            list.add(node);
                        }
                    }
                }
                // Example: for folder /sdcard/Music with a subfolder Rock and two map entries
                // under that path, the list holds one FolderNode and two FileItems before sorting.
                List musicList = (List) map.get(folderNode.path);
                if (musicList != null) {
                    for (Music music : (List<Music>) musicList) {
                        FileItem item = new FileItem(folderNode);
                        item.path = music.filePath;
                        item.setName(new File(music.filePath).getName());
                        item.music = music;
                        list.add(item);
                    }
                }
            }
            Collections.sort(list, COMPARATOR);
        }
        // Takes the folder's own monitor, the same lock getChildren and setChildren use; the list
        // is returned, not stored in children.
        synchronized (folderNode) {
            folderNode.loaded = true;
            return list;
        }
    }
}
