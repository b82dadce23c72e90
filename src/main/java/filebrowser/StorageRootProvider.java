/*
 * Builds the virtual root of the file browser: a music-only folder at "/" whose items are one
 * folder per mounted storage volume. Subclasses supply createItem. The root needs no disk listing
 * because FileLoader uses the preset items of music-only folders.
 */
package filebrowser;

import android.content.Context;

import audio.mp3.music.player.R;

import com.lb.library.CollectionUtils;
import com.lb.library.storage.StorageHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class StorageRootProvider implements ItemFactory {
    @Override
    public FolderItem getStorageRoot(Context context) {
        List mountedVolumePaths = StorageHelper.getMountedVolumePaths(context);
        int sizeOf = CollectionUtils.sizeOf(mountedVolumePaths);
        FolderItem folderItem = new FolderItem(null);
        folderItem.setPath("/");
        folderItem.setMusicOnly(true);
        folderItem.setShowHidden(true);
        folderItem.setName(context.getString(R.string.music_directory));
        // The list is attached before it is filled, so the root's items are the same list the loop
        // adds to.
        ArrayList arrayList = new ArrayList(sizeOf);
        folderItem.setItems(arrayList);
        int i = 0;
        while (i < mountedVolumePaths.size()) {
            String volumePath = (String) mountedVolumePaths.get(i);
            // Each volume is a child of the root, so its parent is the root and its name chain
            // begins with the root's name, which is already set.
            FolderItem volumeItem = new FolderItem(folderItem);
            volumeItem.setPath(volumePath);
            // Naming example: index 0 is internal storage, 1 is the SD card label, 2 is that label
            // followed by 1, and 3 is that label followed by 2.
            if (i == 0) {
                volumeItem.setName(context.getString(R.string.internal_storage));
            } else if (i == 1) {
                volumeItem.setName(context.getString(R.string.sd_card));
            } else {
                volumeItem.setName(context.getString(R.string.sd_card) + (i - 1));
            }
            if (i == 0) {
                volumeItem.setIconResId(R.drawable.vector_internal_storage);
            } else {
                volumeItem.setIconResId(R.drawable.vector_sd_card);
            }
            arrayList.add(volumeItem);
            i++;
        }
        return folderItem;
    }
}
