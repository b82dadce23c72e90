/*
 * Orders folders by last-modified time, filling it in lazily from the file system and breaking
 * ties with the parent's thumbnail order.
 */
package app.sort4;

import com.prisario.mediaplayer.entity.MediaSet;

import java.io.File;

public class FolderDateSorter extends FolderNameSorter {
    @Override
    public void setReverse(boolean reverse) {
        super.setReverse(!reverse);
    }

    @Override
    public int compare(Object first, Object second) {
        return compareMediaSets((MediaSet) first, (MediaSet) second);
    }

    @Override // app.sort4.FolderNameSorter
    public int compareMediaSets(MediaSet mediaSet1, MediaSet mediaSet2) {
        // A zero time is looked up from a File built from the name, and a null name stores 1 so it
        // is not looked up again; File.lastModified returns 0 for a missing path, so such folders
        // are queried on every comparison.
        if (mediaSet1.getLastModified() == 0) {
            if (mediaSet1.getName() == null) {
                mediaSet1.setLastModified(1L);
            } else {
                mediaSet1.setLastModified(new File(mediaSet1.getName()).lastModified());
            }
        }
        if (mediaSet2.getLastModified() == 0) {
            if (mediaSet2.getName() == null) {
                mediaSet2.setLastModified(1L);
            } else {
                mediaSet2.setLastModified(new File(mediaSet2.getName()).lastModified());
            }
        }
        long lastModified = mediaSet1.getLastModified() - mediaSet2.getLastModified();
        return lastModified > 0 ? 1 : lastModified < 0 ? -1 : super.compareMediaSets(mediaSet1, mediaSet2);
    }
}
