/*
 * Holds one subtitle search hit as plain public fields and can be sent through a Parcel. Fields
 * are written in a fixed order, and the shared creator must read them back in that same order.
 */
package subtitle.search;

import android.os.Parcel;
import android.os.Parcelable;

import app.equalizer2.ParcelCreators;

/**
 * 字幕信息
 */
public final class SubtitleInfo implements Parcelable {
    public String title;
    public long size;
    public String language;
    public String languageName;
    public String format;
    public String encoding;
    public String id;
    public String downloadUrl;

    @Override
    public final String toString() {
        // The labels keep an m prefix that the field names do not have, so log output uses names
        // like mTitle.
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

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Parcel values carry no names, so this write order is the format: title, size, language,
        // languageName, format, encoding, id, downloadUrl. Changing it without changing the reader
        // mixes up the fields.
        parcel.writeString(title);
        parcel.writeLong(size);
        parcel.writeString(language);
        parcel.writeString(languageName);
        parcel.writeString(format);
        parcel.writeString(encoding);
        parcel.writeString(id);
        parcel.writeString(downloadUrl);
    }

    /**
     * The creator comes from the shared ParcelCreators factory, chosen by the number 3.
     */
    public static final Parcelable.Creator<SubtitleInfo> CREATOR = new ParcelCreators(3);
}
