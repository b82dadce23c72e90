/*
 * Told by a FolderTree each time a folder has been opened and its entries read; back is true when
 * the folder was reached by going back up, so that its saved scroll position applies.
 */
package folder;

import files.FileItem;

public interface FolderListener {
    void onLyricLoaded(FileItem folder, boolean back);
}
