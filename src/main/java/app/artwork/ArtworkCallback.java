/*
 * A request to change the artwork of one song (type 0) or of a song set such as an album, artist
 * or playlist (type 1), handed to the artwork dialogs in their arguments. applyNow tells the
 * dialog to store the chosen picture itself; otherwise the screen that asked is told through the
 * play queue's listeners. getOldPath is the picture used so far, getSearchKeyword what a net
 * search for a picture starts from.
 */
package app.artwork;

import android.os.Parcelable;

public abstract class ArtworkCallback implements Parcelable {
    public boolean applyNow;

    public abstract int getType();

    public abstract String getOldPath();

    public abstract String getSearchKeyword();

    public boolean isAlbum() {
        return getType() == 1;
    }
}
