/*
 * Bundles a subtitle search: the media item, the languages to search in (results, StringPairs)
 * and the search text (languageCode); it can be sent through a Parcel.
 */
package subtitle.search;

import android.os.Parcel;
import android.os.Parcelable;

import media.MediaItem;
import app.equalizer2.ParcelCreators;

import java.util.List;

/**
 * 字幕结果
 */
public final class SubtitleResults implements Parcelable {
    public MediaItem filter;
    public String languageCode;
    public String sortKey;
    public List results;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Only the filter, the results and the language code are written; sortKey is not, so it
        // comes back unset after a Parcel round trip.
        parcel.writeParcelable(filter, i);
        parcel.writeTypedList(results);
        parcel.writeString(languageCode);
    }

    public static final Parcelable.Creator<SubtitleResults> CREATOR = new ParcelCreators(4);

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SubtitleResults subtitles = (SubtitleResults) o;
        if (filter != null ? !filter.equals(subtitles.filter) : subtitles.filter != null) return false;
        return languageCode != null ? languageCode.equals(subtitles.languageCode) : subtitles.languageCode == null;
    }

    @Override
    public final int hashCode() {
        int result = filter != null ? filter.hashCode() : 0;
        result = 31 * result + (languageCode != null ? languageCode.hashCode() : 0);
        return result;
    }
}
