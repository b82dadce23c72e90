/*
 * Stand-in for an internal class of the Firebase transport runtime (datatransport) that R8 moved
 * into this package; it holds only the members the program calls. Nothing is sent.
 */
package metrics;

public class UploadManager {

    public Object handleResponse(boolean a0, int a1, Throwable a2, byte[] a3, String a4, Object a5, Object a6) {
        return null;
    }
}
