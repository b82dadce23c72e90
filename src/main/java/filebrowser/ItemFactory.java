/*
 * Builds browse items from disk entries and supplies the root folder that a loader starts from.
 */
package filebrowser;

import android.content.Context;

import java.io.File;

public interface ItemFactory {
    BrowseItem createItem(FolderItem folderItem, File file);

    FolderItem getStorageRoot(Context context);
}
