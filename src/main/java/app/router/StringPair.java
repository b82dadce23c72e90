/*
 * Parcelable pair of strings. writeToParcel writes first and then second, while equality and
 * hashing use only second, so two pairs that differ only in first are equal and share a hash.
 */
package app.router;

import android.os.Parcel;
import android.os.Parcelable;

import app.equalizer2.ParcelCreators;

public final class StringPair implements Parcelable {
    /**
     * Reading is left to ParcelCreators(5), which must read the two strings in the order they were
     * written.
     */
    public static final Parcelable.Creator<StringPair> CREATOR = new ParcelCreators(5);
    public String first;
    public String second;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || StringPair.class != obj.getClass()) {
            return false;
        }
        StringPair stringPair = (StringPair) obj;
        String str = this.second;
        String str2 = stringPair.second;
        // A null second equals only another null second, which matches the hash of 0 below.
        return str != null ? str.equals(str2) : str2 == null;
    }

    @Override
    public final int hashCode() {
        String str = this.second;
        return str != null ? str.hashCode() : 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.first);
        parcel.writeString(this.second);
    }
}
