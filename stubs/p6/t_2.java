/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 moved into this package: a
 * holder of the ad-loader stand-in whose listener hears that no ad loaded. No ad loads here.
 */
package p6;

import com.google.android.gms.ads.internal.client.zzfh;

public class t_2 {

    public zzfh a;
}
