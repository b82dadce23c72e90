/*
 * Holds one subtitle search result as a mutable bean: title, byte size, language code and name,
 * format, encoding, id and download URL. It can pass between Android components as a Parcelable.
 * Setters fill the fields and writeToParcel flattens them. The protected Parcel constructor that
 * CREATOR calls rebuilds them.
 */
package com.prisario.mediaplayer.subtitle.download;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * 字幕信息
 */
public class SubtitleInfo implements Parcelable {

    /**
     * Android looks up this field by the exact name CREATOR to recreate instances from a Parcel.
     * newArray only allocates an empty array of the requested length.
     */
    public static final Parcelable.Creator<SubtitleInfo> CREATOR = new Parcelable.Creator<SubtitleInfo>() {
        @Override
        public SubtitleInfo createFromParcel(Parcel source) {
            return new SubtitleInfo(source);
        }

        @Override
        public SubtitleInfo[] newArray(int size) {
            return new SubtitleInfo[size];
        }
    };

    private String title;
    private long size;
    private String language;
    private String languageName;
    private String format;
    private String encoding;
    private String id;
    private String downloadUrl;

    public SubtitleInfo() {
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getEncoding() {
        return encoding;
    }

    public String getFormat() {
        return format;
    }

    public String getLanguageName() {
        return languageName;
    }

    public long getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Prints every field, including id and language, which have no getters, under m-prefixed
     * labels.
     */
    @Override
    public String toString() {
        return "SubtitleInfo{" +
                "mTitle='" + title + '\'' +
                ", mSize=" + size +
                ", mLanguage='" + language + '\'' +
                ", mLanguageName='" + languageName + '\'' +
                ", mFormat='" + format + '\'' +
                ", mEncoding='" + encoding + '\'' +
                ", mId='" + id + '\'' +
                ", mDownloadUrl='" + downloadUrl + '\'' +
                '}';
    }


    /**
     * Zero means the parcel carries no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the eight fields in a fixed order. The Parcel constructor must read them back in
     * exactly this order and with the same types, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeLong(this.size);
        dest.writeString(this.language);
        dest.writeString(this.languageName);
        dest.writeString(this.format);
        dest.writeString(this.encoding);
        dest.writeString(this.id);
        dest.writeString(this.downloadUrl);
    }

    protected SubtitleInfo(Parcel in) {
        this.title = in.readString();
        this.size = in.readLong();
        this.language = in.readString();
        this.languageName = in.readString();
        this.format = in.readString();
        this.encoding = in.readString();
        this.id = in.readString();
        this.downloadUrl = in.readString();
    }
}
