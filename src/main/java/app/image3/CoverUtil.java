/*
 * The drawables shown while a set or song has no artwork of its own.
 */
package app.image3;

import audio.mp3.music.player.R;

public abstract class CoverUtil {

    /**
     * The default cover for a set of this id or type, e.g. -5 albums, -4 artists, -6 folders,
     * 1 favourites, other ids playlists.
     */
    public static int getDefaultCover(int setId) {
        return com.bumptech.glide.e.iconForType(setId, false);
    }

    /**
     * As getDefaultCover(int); large picks the big variant where one exists.
     */
    public static int getDefaultCover(int setId, boolean large) {
        return com.bumptech.glide.e.iconForType(setId, large);
    }

    /**
     * The default cover of a song.
     */
    public static int getDefaultCover() {
        return com.bumptech.glide.e.iconForType(-1, false);
    }

    /**
     * Folders outside the main storage, such as those on an SD card, get their own icon.
     */
    public static int getFolderCover(boolean outsideStorage) {
        return outsideStorage ? R.drawable.vector_icon_folder_extra : R.drawable.vector_icon_folder;
    }
}
