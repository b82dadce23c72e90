/*
 * A cover-art request for a set of songs, whose source path is the set's album net path. The title
 * and auto-loading depend on the set's id. Two flags, albumCover and autoLoad, travel with the
 * request when parcelled, after the base enabled byte and the set.
 */
package com.prisario.music.model.image.artwork;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.music.entity.MusicSet;

import java.io.File;

public class MusicSetArtworkRequest extends ArtworkRequest{
    private boolean albumCover;
    private boolean autoLoad = true;
    private final MusicSet musicSet;

    public MusicSetArtworkRequest(MusicSet musicSet) {
        this.musicSet = musicSet;
    }

    @Override
    public String getSourcePath() {
        return this.musicSet.getAlbumNetPath();
    }

    @Override
    public String getTitle() {
        StringBuilder sb = new StringBuilder();
        // With id -6 the name is read as a path and only its last segment is kept, so
        // "/music/Rock" gives "Rock".
        if (this.musicSet.getId() == -6) {
            sb.append(new File(this.musicSet.getName()).getName());
        } else {
            sb.append(this.musicSet.getName());
        }
        // The suffix is added only for negative ids other than -6: id -5 and name "Pop" give "Pop
        // Album cover", while id 3 gives "Pop".
        if (!(this.musicSet.getId() == -6 || this.musicSet.getId() >= 0)) {
            sb.append(" Album cover");
        }
        return sb.toString();
    }

    @Override
    public int getType() {
        return 1;
    }

    public MusicSet getMusicSet() {
        return this.musicSet;
    }

    public boolean getAlbumCover() {
        return this.albumCover;
    }

    public boolean isAutoLoadable() {
        // True only while autoLoad is set and the set's id is -5, -4 or -8; any other id,
        // including every non-negative one, is never auto-loadable.
        return this.autoLoad && (this.musicSet.getId() == -5 || this.musicSet.getId() == -4 || this.musicSet.getId() == -8);
    }

    public void setAlbumCover(boolean z) {
        this.albumCover = z;
    }

    public void setAutoLoad(boolean z) {
        this.autoLoad = z;
    }

    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeParcelable(this.musicSet, i);
        parcel.writeByte((byte) (this.albumCover ? 1 : 0));
        parcel.writeByte((byte) (this.autoLoad ? 1 : 0));
    }

    public MusicSetArtworkRequest(Parcel parcel) {
        super(parcel);
        this.musicSet = (MusicSet) parcel.readParcelable(MusicSet.class.getClassLoader());
        this.albumCover = parcel.readByte() != 0;
        this.autoLoad = parcel.readByte() != 0;
    }

    public static final Parcelable.Creator<MusicSetArtworkRequest> CREATOR = new Parcelable.Creator<MusicSetArtworkRequest>() {
        @Override // android.os.Parcelable.Creator
        public MusicSetArtworkRequest createFromParcel(Parcel parcel) {
            return new MusicSetArtworkRequest(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public MusicSetArtworkRequest[] newArray(int i) {
            return new MusicSetArtworkRequest[i];
        }
    };
}
