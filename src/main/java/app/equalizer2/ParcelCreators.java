/*
 * One Parcelable.Creator for several parcelable types, picked by kind: 3 reads a SubtitleInfo, 4 a
 * SubtitleResults and 5 a StringPair, each in the order its writeToParcel writes. A SubtitleResults
 * comes back without its sortKey, which is not written.
 */
package app.equalizer2;

import android.os.Parcel;
import android.os.Parcelable;

import app.router.StringPair;
import media.MediaItem;
import subtitle.search.SubtitleInfo;
import subtitle.search.SubtitleResults;

/**
 * Lets one creator class serve three parcelable types. The kind, fixed when the instance is made,
 * routes both createFromParcel and newArray through the same switch. Each case reads fields
 * positionally, so it stays correct only while the matching writeToParcel writes the same fields
 * in the same order.
 */
public final class ParcelCreators implements Parcelable.Creator {
    public final int kind;

    public ParcelCreators(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        switch (kind) {
            case 3: {
                SubtitleInfo info = new SubtitleInfo();
                info.title = parcel.readString();
                info.size = parcel.readLong();
                info.language = parcel.readString();
                info.languageName = parcel.readString();
                info.format = parcel.readString();
                info.encoding = parcel.readString();
                info.id = parcel.readString();
                info.downloadUrl = parcel.readString();
                return info;
            }
            case 4: {
                SubtitleResults results = new SubtitleResults();
                // The filter is read with MediaItem's class loader, so the parcelable it holds
                // must be loadable by that loader.
                results.filter = parcel.readParcelable(MediaItem.class.getClassLoader());
                // The result list is rebuilt through StringPair.CREATOR and comes back null when a
                // null list was written.
                results.results = parcel.createTypedArrayList(StringPair.CREATOR);
                results.languageCode = parcel.readString();
                return results;
            }
            // Any kind other than 3 or 4 lands here, so an unexpected kind reads the parcel as a
            // StringPair.
            default: {
                StringPair pair = new StringPair();
                pair.first = parcel.readString();
                pair.second = parcel.readString();
                return pair;
            }
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 3:
                return new SubtitleInfo[size];
            case 4:
                return new SubtitleResults[size];
            default:
                return new StringPair[size];
        }
    }
}
