/*
 * Stand-in for an internal class of Google Play services (API clients) that R8 moved into this
 * package; it holds only the members the program calls. No service is connected.
 */
package v1;

import android.content.Context;
import android.graphics.Bitmap;

public interface ConnectionCallback {

    Object onResult(int a0, Object a1);

    Object selectModule(Context context, String str, Object versionHelper);

    Object zza(Object obj);

    Object onPermissionResult(boolean granted);

    Object onStateChanged(int state);

    Object updateDiskCacheKey(byte[] bArr, Object obj, Object messageDigest);

    Object accept(Object obj, Object obj2);

    Object obtainBitmap(int width, int height, Bitmap.Config config);

    Object releaseBitmap(Bitmap bitmap);

    Object onCleared();

    Object createBitmap(int width, int height, Bitmap.Config config);

    Object onDiagnosticReceived();

    Object onResultReceived(int code, Object obj);

    Object create();
}
