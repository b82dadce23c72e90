/*
 * Describes cover art to fetch for one song or for a set of songs, and passes it between
 * components as a Parcelable. The factories choose the subclass; getType separates them, 0 for a
 * song and 1 for a set.
 */
package com.prisario.music.model.image.artwork;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

public abstract class ArtworkRequest implements Parcelable{
    private boolean enabled = true;

    public static ArtworkRequest forMusic(Music music) {
        return new MusicArtworkRequest(music);
    }

    public static ArtworkRequest forMusicSet(MusicSet musicSet) {
        return new MusicSetArtworkRequest(musicSet);
    }

    public abstract String getSourcePath();

    public abstract String getTitle();

    public boolean getEnabled() {
        return this.enabled;
    }

    public abstract int getType();

    public boolean isMusic() {
        return getType() == 0;
    }

    public boolean isMusicSet() {
        return getType() == 1;
    }

    public void setEnabled(boolean z) {
        this.enabled = z;
    }

    public ArtworkRequest() {
    }

    public final int describeContents() {
        return 0;
    }

    /**
     * Both subclasses call this before writing their own fields, matching their parcel
     * constructors, which call super(parcel) first.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte((byte) (this.enabled ? 1 : 0));
    }

    public ArtworkRequest(Parcel parcel) {
        this.enabled = parcel.readByte() != 0;
    }
}
