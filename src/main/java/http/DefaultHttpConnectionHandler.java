/*
 * Default strategy for HttpLoader: one GET with fixed timeouts, no cache, no retry, and null on
 * error. The body is read only for HTTP 200. It goes to the InputStreamParser together with the
 * response's Content-Encoding header, and the stream is closed whatever happens.
 */
package http;

import app.util4.IoUtils2;
import util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

public class DefaultHttpConnectionHandler implements HttpConnectionHandler {

    protected String url;
    protected int connectTimeout;
    protected int readTimeout;

    protected final InputStreamParser responseParser;

    public DefaultHttpConnectionHandler(String url, final InputStreamParser responseParser) {
        // Defaults are 15000 ms to connect and 30000 ms to read.
        this(url, 15000, 30000, responseParser);
    }

    public DefaultHttpConnectionHandler(String url, int connectTimeout, int readTimeout, final InputStreamParser responseParser) {
        this.url = url;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.responseParser = responseParser;

    }

    @Override
    public void onBeforeRequest() {

    }

    @Override
    public void configureConnection(HttpURLConnection connection) throws ProtocolException {
        connection.setRequestMethod("GET");
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
    }

    @Override
    public Object readResponse(String requestUrl, HttpURLConnection connection) throws IOException {
        Object result = null;
        int responseCode = connection.getResponseCode();
        // Any other status yields null without touching the body.
        if (responseCode == HttpURLConnection.HTTP_OK) {
            InputStream inputStream = null;
            try {
                inputStream = connection.getInputStream();
                result = responseParser.parseStream(inputStream, connection.getContentEncoding());
            } catch (IOException ex) {
                Logger.logException("DefaultHttpConnectionHandler", ex);
            } finally {
                IoUtils2.closeQuietly(inputStream);
            }
        }
        return result;

    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Object getCachedResult() {
        // Always null, so HttpLoader always opens a connection.
        return null;
    }

    @Override
    public Object onError(Exception ex) {
        return null;
    }

    @Override
    public void close() {

    }

    @Override
    public boolean shouldRetry() {
        // Returning false makes HttpLoader's loop run exactly once.
        return false;
    }

}
