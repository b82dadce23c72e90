/*
 * Veto hook: returning true for the previous folder and the loaded folder suppresses the change.
 */
package filebrowser;

public interface FolderChangeFilter {
    boolean accept(FolderItem folderItem, FolderItem folderItem2);
}
