/*
 * Rebuilds the song entities from a Parcel, with kind choosing the result: 1 a Music, 2 a
 * MusicSet. Each starts from the constructor that leaves every field at its default, and the
 * fields are read in the order the entity's writeToParcel writes them.
 */
package app.equalizer2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Serves as a Parcelable.Creator in which kind, set once at construction, chooses which of two
 * entity types createFromParcel and newArray build. Any kind other than 1 yields a MusicSet.
 * Reading is purely positional. A field added, dropped or moved here without the same change in
 * the matching writeToParcel shifts every later value.
 */
public final class ModelCreator implements Parcelable.Creator {
    /**
     * Fixed at construction. 1 selects Music, and every other value selects MusicSet in both
     * methods.
     */
    public final int kind;

    public ModelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        // Each read takes the next value in the parcel, so this list must match
        // Music.writeToParcel field for field. Skipping a single readString would hand every later
        // field the value meant for the one before it.
        if (kind == 1) {
            Music music = new Music(0, 0);
            music.id = in.readInt();
            music.title = in.readString();
            music.artist = in.readString();
            music.folder = in.readString();
            music.albumId = in.readLong();
            music.discNumber = in.readInt();
            music.album = in.readString();
            music.dateAdded = in.readLong();
            music.folderId = in.readLong();
            music.genre = in.readString();
            music.duration = in.readLong();
            music.trackNumber = in.readInt();
            // Booleans arrive as single bytes, and any nonzero byte reads as true.
            music.selected = in.readByte() != 0;
            music.hidden = in.readByte() != 0;
            music.albumArtPath = in.readString();
            music.filePath = in.readString();
            music.bitrate = in.readInt();
            music.year = in.readInt();
            music.sampleRate = in.readInt();
            music.fileType = in.readInt();
            music.playStatus = in.readInt();
            music.loadState = in.readInt();
            music.position = in.readInt();
            music.mediaType = in.readInt();
            music.order = in.readInt();
            music.lastPlayed = in.readLong();
            music.size = in.readLong();
            music.coverWidth = in.readInt();
            music.coverHeight = in.readInt();
            music.rating = in.readInt();
            music.lyricsState = in.readInt();
            music.modifyDate = in.readLong();
            music.isRingtone = in.readByte() != 0;
            music.lyricPath = in.readString();
            music.lyricOffset = in.readInt();
            music.stateModifyTime = in.readLong();
            music.channels = in.readInt();
            music.bitsPerSample = in.readInt();
            music.playCount = in.readInt();
            return music;
        }
        // Reached for any kind other than 1, not only 2.
        MusicSet set = new MusicSet(0, 0);
        set.id = in.readInt();
        set.name = in.readString();
        set.des = in.readString();
        set.musicCount = in.readInt();
        set.albumId = in.readLong();
        set.date = in.readLong();
        set.artistId = in.readLong();
        set.albumNetPath = in.readString();
        set.sort = in.readInt();
        set.albumCount = in.readInt();
        set.genreCount = in.readInt();
        set.artist = in.readString();
        set.albumName = in.readString();
        set.thumbPath = in.readString();
        set.isSystem = in.readInt();
        set.flag = in.readInt();
        set.genres = in.readString();
        set.year = in.readInt();
        set.duration = in.readLong();
        return set;
    }

    @Override
    public Object[] newArray(int size) {
        // Keeps the array's element type in step with createFromParcel, so an array made with kind
        // 1 can hold only Music.
        return kind == 1 ? new Music[size] : new MusicSet[size];
    }
}
