/*
 * Stand-in for internal callback interfaces of Google Play services and its libraries that R8
 * merged under this name (module version choice, binder-to-creator conversion, bitmap allocation,
 * profile installer results, App Set service call, measurement config reads); it holds only the
 * members the program's merged callback implements and calls. onResult(int, Object) is the ads
 * result hook, which answers nothing here.
 */
package v1;

import android.content.Context;
import android.graphics.Bitmap;

import java.security.MessageDigest;

public interface ConnectionCallback {

    default Object onResult(int code, Object value) {
        return null;
    }

    void onResult(Object obj);

    com.google.android.gms.internal.ads.v0_2 selectModule(Context context, String str, r7.AdLoaderHelper versionHelper);

    Object zza(Object obj);

    String zza(String str, String str2);

    Object zza();

    void onStateChanged(int state);

    void updateDiskCacheKey(byte[] bArr, Object obj, MessageDigest messageDigest);

    void accept(Object obj, Object obj2);

    Bitmap obtainBitmap(int width, int height, Bitmap.Config config);

    void releaseBitmap(Bitmap bitmap);

    void onCleared();

    Bitmap createBitmap(int width, int height, Bitmap.Config config);

    void onDiagnosticReceived();

    void onResultReceived(int code, Object obj);

    Object create();
}
