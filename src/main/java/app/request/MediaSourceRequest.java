/*
 * A GET request that ResourceLoader.fetch sends: the address, the connect and read timeouts in
 * milliseconds, and how the answer is read from the open connection.
 */
package app.request;

import java.net.HttpURLConnection;

public abstract class MediaSourceRequest {
    public final Object url;
    public final int connectTimeout;
    public final int readTimeout;

    public MediaSourceRequest(String url, int connectTimeout, int readTimeout) {
        this.url = url;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    public abstract Object parseResponse(HttpURLConnection connection) throws Exception;
}
