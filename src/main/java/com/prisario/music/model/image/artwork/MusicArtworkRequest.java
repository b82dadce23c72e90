/*
 * A cover-art request for a single song: the path comes from the song's album art and the title
 * joins the song's title and artist. It parcels the base enabled byte, then the song.
 */
package com.prisario.music.model.image.artwork;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.music.entity.Music;

public class MusicArtworkRequest extends ArtworkRequest{
    private final Music music;

    public MusicArtworkRequest(Music music) {
        this.music = music;
    }

    @Override
    public String getSourcePath() {
        return this.music.getAlbumArt();
    }

    @Override
    public String getTitle() {
        // For title "Song" and artist "Band" this gives "Song Album cover Band"; a null part
        // appears as the text "null".
        return this.music.getTitle() + " Album cover " + this.music.getArtist();
    }

    @Override
    public int getType() {
        return 0;
    }

    public Music getMusic() {
        return this.music;
    }

    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeParcelable(this.music, i);
    }

    /**
     * Reads in the order writeToParcel wrote: the enabled byte via super, then the song.
     */
    public MusicArtworkRequest(Parcel parcel) {
        super(parcel);
        this.music = (Music) parcel.readParcelable(Music.class.getClassLoader());
    }

    public static final Parcelable.Creator<MusicArtworkRequest> CREATOR = new Parcelable.Creator<MusicArtworkRequest>() {
        @Override // android.os.Parcelable.Creator
        public MusicArtworkRequest createFromParcel(Parcel parcel) {
            return new MusicArtworkRequest(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public MusicArtworkRequest[] newArray(int i) {
            return new MusicArtworkRequest[i];
        }
    };
}
