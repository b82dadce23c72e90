/*
 * R8 name o_2 (placed here by the build): loads the emoji font that a font request names, for
 * ActionTask kind 4. a is the context, d the lock, c the request and h the callback that hears of
 * the loaded metadata or the failure; d() fetches the font, b() lets go of the callback.
 */
package androidx.emoji2.text;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

public final class o_2 {
    public final Context a;
    public final FontRequest c;
    public final Object d = new Object();
    public com.bumptech.glide.d_2 h;

    public o_2(Context context, FontRequest request, com.bumptech.glide.d_2 callback) {
        this.a = context.getApplicationContext();
        this.c = request;
        this.h = callback;
    }

    /** The first font the provider returns; a failed fetch throws. */
    public FontsContractCompat.FontInfo d() {
        try {
            FontsContractCompat.FontFamilyResult result = FontsContractCompat.fetchFonts(a, null, c);
            if (result.getStatusCode() != 0) {
                throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
            }
            FontsContractCompat.FontInfo[] fonts = result.getFonts();
            if (fonts == null || fonts.length == 0) {
                throw new RuntimeException("fetchFonts failed (empty result)");
            }
            return fonts[0];
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("provider not found", e);
        }
    }

    public void b() {
        synchronized (d) {
            h = null;
        }
    }
}
