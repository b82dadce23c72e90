/*
 * Stand-in for an internal class of the Mobile Ads SDK's overlay (HSDP) client that R8 merged into
 * the program's code; it holds only the members the program calls. No overlay is prewarmed or
 * shown.
 */
package h9;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/** One prewarm entry sent to the service: package, deep link and extras. */
public class a_2 implements Parcelable {
    public final String a;
    public final String b;
    public final Bundle c;

    public a_2(String a, String b, Bundle c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(a);
        parcel.writeString(b);
        parcel.writeBundle(c);
    }
}
