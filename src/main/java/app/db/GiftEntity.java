/*
 * Parcelable record of one gift, compared by giftId alone and written to a parcel as a fixed
 * sequence of fields.
 */
package app.db;

import android.os.Parcel;
import android.os.Parcelable;

import media.ParcelableCreator;

public final class GiftEntity implements Parcelable {
    /**
     * The reader behind CREATOR must consume fields in exactly the order writeToParcel writes
     * them.
     */
    public static final Creator<GiftEntity> CREATOR = new ParcelableCreator(29);

    public int index;
    public String giftId;
    public String title;
    public String description;
    public String category;
    public String iconUrl;
    public String coverUrl;
    public String linkUrl;
    public String subtitle;
    public String extraInfo;
    public int quantity;
    public int startTime;
    public int endTime;
    public int status;
    public int type;
    public int level;
    /**
     * Incremented by TabManager.openGift each time the gift is opened.
     */
    public int position;
    public boolean featured;
    public boolean locked;
    public boolean isClaimed;
    public boolean isExpired;
    /*
     * Further columns of the gift table as the gift wall store reads and writes them (the app's
     * package, the row key, is giftId; the version the gift list came with is subtitle): the
     * launch target, whether the
     * gift was submitted, its click and counter columns, and whether the app is installed and its
     * icon and poster files are cached.
     */
    public String target;
    public boolean submitted;
    public int clicked;
    public int rCount;
    public int dCount;
    public int lCount;
    public int sCount;
    public int iCount;
    public int bCount;
    public boolean installed;
    public boolean iconCached;
    public boolean posterCached;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (GiftEntity.class != o.getClass()) return false;
        GiftEntity that = (GiftEntity) o;
        // Only giftId decides equality: two null ids are equal, and entries with the same id but
        // different titles or state compare equal.
        return this.giftId == null ? that.giftId == null : this.giftId.equals(that.giftId);
    }

    @Override
    public int hashCode() {
        return this.giftId == null ? 0 : this.giftId.hashCode();
    }

    @Override
    public String toString() {
        return "GiftEntity{" +
                "index=" + index +
                ", title='" + title + '\'' +
                '}';
    }

    /**
     * The order here differs from declaration order; booleans go as one byte, 1 for true and 0 for
     * false, and strings may be null. Adding or moving a field means changing the reader the same
     * way.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        dest.writeString(this.giftId);
        dest.writeString(this.title);
        dest.writeString(this.coverUrl);
        dest.writeString(this.linkUrl);
        dest.writeString(this.iconUrl);
        dest.writeByte(this.featured ? (byte) 1 : (byte) 0);
        dest.writeString(this.description);
        dest.writeByte(this.locked ? (byte) 1 : (byte) 0);
        dest.writeString(this.subtitle);
        dest.writeString(this.category);
        dest.writeInt(this.quantity);
        dest.writeInt(this.startTime);
        dest.writeInt(this.endTime);
        dest.writeInt(this.status);
        dest.writeInt(this.type);
        dest.writeInt(this.level);
        dest.writeInt(this.position);
        dest.writeByte(this.isClaimed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isExpired ? (byte) 1 : (byte) 0);
        dest.writeString(this.extraInfo);
    }
}
