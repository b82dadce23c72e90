/*
 * Receives each folder the loader accepts, together with the force-reload flag of its request.
 */
package filebrowser;

public interface FolderChangeListener {
    void onFolderChanged(FolderItem folderItem, boolean forceReload);
}
