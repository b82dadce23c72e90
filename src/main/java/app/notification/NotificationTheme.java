/*
 * The mutable result of getColorScheme: the builders fill backgroundColor and lightTheme and read
 * them when colouring layouts or the media notification. b copies both values into a yk built
 * through sq1 and hands that yk to the kl_2 held by wrapper.
 */
package app.notification;

import com.google.android.gms.internal.ads.j30;
import com.google.android.gms.internal.ads.jl_2;
import com.google.android.gms.internal.ads.kl_2;
import com.google.android.gms.internal.ads.lj_2;
import com.google.android.gms.internal.ads.sq1;
import com.google.android.gms.internal.ads.yk;

public final class NotificationTheme implements lj_2 {
    public int backgroundColor;
    public boolean lightTheme;

    @Override
    public void b(jl_2 wrapper) {
        final int repeatMode = j30.t0;
        sq1 requestBuilder = yk.A();
        boolean raw = ((yk) requestBuilder.b).z();
        boolean theme = lightTheme;
        // lightTheme is written only when it differs from the value already read from the new yk,
        // whereas backgroundColor is always written.
        if (raw != theme) {
            requestBuilder.b();
            ((yk) requestBuilder.b).B(theme);
        }
        final int color = backgroundColor;
        requestBuilder.b();
        ((yk) requestBuilder.b).C(color);

        final yk newState = (yk) requestBuilder.c();
        wrapper.b();
        ((kl_2) wrapper.b).I(newState);
    }
}
