/*
 * Describes one subtitle lookup for a media item and turns it into OpenSubtitles-style query maps,
 * one per requested language. Callers set the item, languages, free-text query and source name
 * through chaining setters. They then call buildHashQueries for size-and-hash lookups or
 * buildTextQueries for text lookups. The request itself travels as a Parcelable, with the
 * languages list carried as StringPair entries.
 */
package com.prisario.mediaplayer.subtitle.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.mediaplayer.entity.MediaItem;
import app.router.StringPair;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SubtitleRequest implements Parcelable {

    public static final Parcelable.Creator<SubtitleRequest> CREATOR = new Parcelable.Creator<SubtitleRequest>() {
        @Override
        public SubtitleRequest createFromParcel(Parcel source) {
            return new SubtitleRequest(source);
        }

        @Override
        public SubtitleRequest[] newArray(int size) {
            return new SubtitleRequest[size];
        }
    };

    private MediaItem mediaItem;
    private List languages;
    private String query;
    private String sourceName;

    public SubtitleRequest() {
    }

    /**
     * Returns null, not an empty list, when the file is 153600 bytes or smaller or when hashing
     * fails, so callers must check for null. Otherwise each map holds sublanguageid from the
     * pair's second value, moviebytesize as the decimal length (for example "734003200") and the
     * shared moviehash. Needs mediaItem and languages set beforehand.
     */
    public ArrayList buildHashQueries() {
        final File itemFile = new File(mediaItem.getPath());
        long size = itemFile.length();
        if (size <= 150 * 1024) {
            return null;
        }
        ArrayList queries = new ArrayList();
        String sizeHex = String.valueOf(size);
        String videoHash = OpenSubtitlesHasher.computeHash(itemFile);
        if (videoHash == null) {
            return null;
        }
        for (Iterator iterator = languages.iterator(); iterator.hasNext(); ) {
            StringPair language = (StringPair) iterator.next();
            HashMap map = new HashMap();
            map.put("sublanguageid", language.second);
            map.put("moviebytesize", sizeHex);
            map.put("moviehash", videoHash);
            queries.add(map);
        }
        return queries;
    }

    /**
     * Builds the same per-language maps, but with the query text in place of size and hash. An
     * empty language list yields an empty list.
     */
    public ArrayList buildTextQueries() {
        ArrayList queries = new ArrayList();
        for (Iterator iterator = languages.iterator(); iterator.hasNext(); ) {
            StringPair language = (StringPair) iterator.next();
            HashMap map = new HashMap();
            map.put("sublanguageid", language.second);
            map.put("query", query);
            queries.add(map);
        }
        return queries;
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }

    public String getSourceName() {
        return sourceName;
    }

    public SubtitleRequest setLanguages(List languages) {
        this.languages = languages;
        return this;
    }

    /**
     * Equality and hashCode use only mediaItem and query, so requests that differ just in
     * languages or sourceName count as equal, for example as map keys.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SubtitleRequest request = (SubtitleRequest) o;
        if (mediaItem != null ? !mediaItem.equals(request.mediaItem) : request.mediaItem != null) {
            return false;
        }
        return query != null ? query.equals(request.query) : request.query == null;
    }

    @Override
    public int hashCode() {
        int result = mediaItem != null ? mediaItem.hashCode() : 0;
        result = 31 * result + (query != null ? query.hashCode() : 0);
        return result;
    }

    public SubtitleRequest setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
        return this;
    }

    public SubtitleRequest setQuery(String query) {
        this.query = query;
        return this;
    }

    public SubtitleRequest setSourceName(String sourceName) {
        this.sourceName = sourceName;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor. Languages is written as a typed list, so
     * its elements must be Parcelable StringPair values that StringPair.CREATOR can read back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mediaItem, flags);
        dest.writeTypedList(this.languages);
        dest.writeString(this.query);
        dest.writeString(this.sourceName);
    }

    protected SubtitleRequest(Parcel in) {
        this.mediaItem = in.readParcelable(MediaItem.class.getClassLoader());
        this.languages = in.createTypedArrayList(StringPair.CREATOR);
        this.query = in.readString();
        this.sourceName = in.readString();
    }
}
