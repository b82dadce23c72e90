/*
 * Orders folders by thumbnail string, ignoring case.
 */
package app.sort4;

import app.sort3.VideoFolderSorter;

import com.prisario.mediaplayer.entity.MediaSet;

public class FolderNameSorter extends VideoFolderSorter {
    @Override
    public int compare(Object first, Object second) {
        return compareMediaSets((MediaSet) first, (MediaSet) second);
    }

    public int compareMediaSets(MediaSet mediaSet, MediaSet mediaSet2) {
        // A null first thumbnail returns 1 unless both are null, so folders without one sort
        // after those with one.
        if (mediaSet.getThumbnail() == null) {
            return mediaSet2.getThumbnail() == null ? 0 : 1;
        }
        return mediaSet2.getThumbnail() == null ? -1 : mediaSet.getThumbnail().compareToIgnoreCase(mediaSet2.getThumbnail());
    }
}
