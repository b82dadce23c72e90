/*
 * Stand-in for a result callback of the Google Mobile Ads SDK's native ad loader (moved to this
 * package by R8).
 */
package callbacks;

import com.google.android.gms.internal.ads.f80;
import com.google.android.gms.internal.ads.j8_2;

public class ResultCallback {

    public ResultCallback(f80 a0, j8_2 a1) {
    }
}
