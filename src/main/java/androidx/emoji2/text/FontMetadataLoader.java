/*
 * Loads the emoji font that a font request names, for
 * ActionTask kind 4. The callback hears of
 * the loaded metadata or the failure; fetchFont() fetches the font, releaseCallback() lets go of the callback.
 */
package androidx.emoji2.text;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

public final class FontMetadataLoader {
    public final Context context;
    public final FontRequest request;
    public final Object lock = new Object();
    public com.bumptech.glide.d_2 callback;

    public FontMetadataLoader(Context context, FontRequest request, com.bumptech.glide.d_2 callback) {
        this.context = context.getApplicationContext();
        this.request = request;
        this.callback = callback;
    }

    /** The first font the provider returns; a failed fetch throws. */
    public FontsContractCompat.FontInfo fetchFont() {
        try {
            FontsContractCompat.FontFamilyResult result = FontsContractCompat.fetchFonts(context, null, request);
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

    public void releaseCallback() {
        synchronized (lock) {
            callback = null;
        }
    }
}
