/*
 * Callbacks that HttpLoader.execute calls in order for each attempt: onBeforeRequest, getUrl and
 * getCachedResult, then configureConnection and readResponse or onError, then close and
 * shouldRetry.
 */
package http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

public interface HttpConnectionHandler {
    String getUrl();

    Object getCachedResult();

    void onBeforeRequest();

    void configureConnection(HttpURLConnection connection) throws ProtocolException;

    Object readResponse(String requestUrl, HttpURLConnection connection) throws IOException;

    Object onError(Exception ex);

    void close();

    boolean shouldRetry();
}
