/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 moved into
 * this package; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package analytics;

public class UploadResult {

    public static final UploadResult SUCCESS = new UploadResult(1);

    public static final UploadResult BACKOFF = new UploadResult(3);

    public static final UploadResult FAILURE = new UploadResult(2);

    public final int code;

    public UploadResult(int code) {
        this.code = code;
    }
}
