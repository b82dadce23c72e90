/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 moved into
 * this package; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package analytics;

import java.io.IOException;

import android.graphics.BitmapFactory;

public interface UploadCallback {

    Object decodeBitmap(BitmapFactory.Options options);

    Object readOrientation() throws IOException;

    Object readImageType() throws IOException;




    void onUploadResult(int responseCode, Throwable error, byte[] response);

    void onCancel();

    void resetBufferLength();
}
