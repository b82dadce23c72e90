/*
 * Rebuilds parcelled records, with kind choosing the record: 29 a gift (app.db.GiftEntity), its
 * fields read in the order its writeToParcel writes them.
 */
package media;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.GiftEntity;

/**
 * Whatever kind holds, createFromParcel always rebuilds a GiftEntity and newArray always makes a
 * GiftEntity array.
 */
public final class ParcelableCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelableCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        // Fields must be read in exactly the order and types GiftEntity's writeToParcel writes
        // them; reading one out of place shifts every later read onto the wrong bytes.
        GiftEntity gift = new GiftEntity();
        gift.index = in.readInt();
        gift.giftId = in.readString();
        gift.title = in.readString();
        gift.coverUrl = in.readString();
        gift.linkUrl = in.readString();
        gift.iconUrl = in.readString();
        // Booleans travel as one byte each; any nonzero byte reads as true.
        gift.featured = in.readByte() != 0;
        gift.description = in.readString();
        gift.locked = in.readByte() != 0;
        gift.subtitle = in.readString();
        gift.category = in.readString();
        gift.quantity = in.readInt();
        gift.startTime = in.readInt();
        gift.endTime = in.readInt();
        gift.status = in.readInt();
        gift.type = in.readInt();
        gift.level = in.readInt();
        gift.position = in.readInt();
        gift.isClaimed = in.readByte() != 0;
        gift.isExpired = in.readByte() != 0;
        gift.extraInfo = in.readString();
        return gift;
    }

    @Override
    public Object[] newArray(int size) {
        // The array is typed GiftEntity[], so callers can cast the result to that type.
        return new GiftEntity[size];
    }
}
