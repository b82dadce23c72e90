/*
 * Stand-in for the Google Play services safe-parcel reader's parse error: a field or object
 * header in the parcel did not read as expected.
 */
package parcel;

import android.os.Parcel;

public class ParcelParseException extends RuntimeException {

    public ParcelParseException(String message, Parcel parcel) {
        super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
    }
}
