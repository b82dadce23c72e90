/*
 * One HTTP GET job as app.util3.AppUtils.executeWithRetry runs it: each pass calls prepare,
 * opens getUrl, lets configureConnection set headers, connects, then readResponse (or onFailure
 * when the pass throws) gives the pass's result; finish always ends the pass, and shouldRetry
 * asks for another one.
 */
package ob;

import java.io.IOException;
import java.net.HttpURLConnection;

public interface HttpRequest {
    void prepare();

    String getUrl();

    void configureConnection(HttpURLConnection connection) throws IOException;

    Object readResponse(HttpURLConnection connection) throws IOException;

    Object onFailure(Exception e);

    void finish();

    boolean shouldRetry();
}
