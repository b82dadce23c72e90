/*
 * Orders folders by video count, with ties falling back to FolderNameSorter's thumbnail order, and
 * inverts the reverse flag it passes up.
 */
package app.sort4;

import com.prisario.mediaplayer.entity.MediaSet;

public class FolderAmountSorter extends FolderNameSorter {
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
        int videoCount1 = mediaSet1.getVideoCount();
        int videoCount2 = mediaSet2.getVideoCount();
        // Counts 3 and 7 give -4, so the folder with fewer videos compares first.
        return videoCount1 - videoCount2 == 0 ? super.compareMediaSets(mediaSet1, mediaSet2) : videoCount1 - videoCount2;
    }
}
