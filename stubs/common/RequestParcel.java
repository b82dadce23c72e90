/*
 * Stand-in for an internal class of Google Play services (common) that R8 moved into this package;
 * it holds only the members the program calls.
 */
package common;

import android.os.Parcel;

public class RequestParcel {

    public Object writeToParcel(Parcel a0, int a1) {
        return null;
    }
}
