/*
 * Builds and fills the folder tree used to browse music. buildRoot creates a selectable,
 * already-scanned root whose children are one folder per mounted storage volume. loadChildren
 * fills one folder from its visible subdirectories plus a map from folder path to that folder's
 * Music list. reloadSubFolders repeats this for each subfolder of a folder whose children are
 * already set. Built children are sorted with folders first, then by title.
 */
package music.folder;

import android.content.Context;

import audio.mp3.music.player.R;

import com.prisario.music.entity.Music;
import com.lb.library.CollectionUtils;
import com.lb.library.storage.StorageHelper;

import utils.EffectLoadCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public abstract class MusicFolderBuilder {

    /**
     * Orders folders before music nodes and, within each kind, by title ignoring case. For
     * example, b-folder, A-song and a-folder sort as a-folder, b-folder, A-song. Titles must be
     * non-null.
     */
    private final static Comparator<FileNode> comparator = new Comparator<FileNode>() {
        @Override
        public int compare(FileNode o1, FileNode o2) {
            if (o1.isFolder() && !o2.isFolder()) {
                return -1;
            } else if (!o1.isFolder() && o2.isFolder()) {
                return 1;
            }
            return o1.getTitle().compareToIgnoreCase(o2.getTitle());
        }
    };

    public static FolderNode buildRoot(Context context) {
        List directories = StorageHelper.getMountedVolumePaths(context);
        int count = CollectionUtils.sizeOf(directories);
        FolderNode rootDirectory = new FolderNode(null);
        rootDirectory.setPath("/");
        // Being selectable makes buildChildren return this preset volume list instead of scanning
        // "/".
        rootDirectory.setSelectable(true);
        rootDirectory.setScanned(true);
        rootDirectory.setTitle(context.getString(R.string.music_directory));
        List firstChildren = new ArrayList(count);
        rootDirectory.setChildren(firstChildren);
        for (int i = 0; i < directories.size(); i++) {
            String directory = (String) directories.get(i);
            FolderNode fileNode = new FolderNode(rootDirectory);
            fileNode.setPath(directory);
            // Titles follow position: index 0 is internal storage, index 1 is the plain SD card
            // title, and later indexes add i - 1 to it, so index 2 gets suffix 1 and index 3 gets
            // suffix 2.
            if (i == 0) {
                fileNode.setTitle(context.getString(R.string.internal_storage));
            } else if (i == 1) {
                fileNode.setTitle(context.getString(R.string.sd_card));
            } else {
                fileNode.setTitle(context.getString(R.string.sd_card) + (i - 1));
            }

            if(i == 0){
                fileNode.setIcon(R.drawable.vector_internal_storage);
            }else{
                fileNode.setIcon(R.drawable.vector_sd_card);
            }
            firstChildren.add(fileNode);
        }
        return rootDirectory;
    }

    /**
     * The map is keyed by folder path and holds that folder's Music list.
     */
    public static void loadChildren(FolderNode folderNode, Map map) {
        folderNode.setChildren(buildChildren(folderNode, map));
    }

    private static List buildChildren(FolderNode folderNode, Map map) {
        // Selectable folders keep their current children as they are and are not marked scanned by
        // this call.
        if (folderNode.isSelectable()) {
            return folderNode.getChildren2();
        }
        List result = new ArrayList();
        File dir = new File(folderNode.getPath());
        // A hidden folder yields an empty list but is still marked scanned below.
        if (!dir.isHidden()) {
            if (dir.isDirectory()) {
                String[] children = dir.list();
                // File.list returns null when the path cannot be listed. In that case no
                // subfolders are added, but music from the map still is.
                if (children != null) {
                    for (String name : children) {
                        File child = new File(dir, name);
                        if (!child.isHidden() && child.isDirectory()) {
                            FileNode fileNode = new FolderNode(folderNode);
                            fileNode.setPath(child.getAbsolutePath());
                            fileNode.setTitle(child.getName());
                            result.add(fileNode);
                        }
                    }
                }
                // Music nodes come only from the map entry under this exact path, not from files
                // found on disk.
                List files = (List)map.get(folderNode.getPath());
                if (files != null) {
                    for (Music musicEntity : (List<Music>)files) {
                        MusicNode fileNode = new MusicNode(folderNode);
                        // The node's path comes from the entry's getGenres value, and its title is
                        // the last name segment of that value.
                        fileNode.setPath(musicEntity.getGenres());
                        fileNode.setTitle(new File(musicEntity.getGenres()).getName());
                        fileNode.setMusic(musicEntity);
                        result.add(fileNode);
                    }
                }
            }
            Collections.sort(result, comparator);
        }
        // Set even for hidden or unlistable folders, so each of them counts as done after one
        // call.
        folderNode.setScanned(true);
        return result;
    }

    /**
     * Rebuilds each subfolder in turn and calls the callback after each one, always passing the
     * parent folderNode. The parent's children must already be set.
     */
    public static void reloadSubFolders(FolderNode folderNode, Map map, EffectLoadCallback callback){
        for (FileNode fileNode : (List<FileNode>) folderNode.getChildren2()) {
            if(fileNode.isFolder()){
                FolderNode node = (FolderNode)fileNode;
                node.setChildren(buildChildren(node, map));
                callback.onLoaded(folderNode);
            }
        }
    }
}
