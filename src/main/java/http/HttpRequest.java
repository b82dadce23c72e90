/*
 * A GET that ResourceLoader.fetch sends and a StreamParser reads: the answer's body is handed to
 * the parser with the connection's content encoding, and what the parser gives is the result.
 */
package http;

import java.net.HttpURLConnection;

import app.parse.StreamParser;
import app.request.MediaSourceRequest;

public final class HttpRequest extends MediaSourceRequest {
    public final StreamParser parser;

    public HttpRequest(String url, int connectTimeout, int readTimeout, StreamParser parser) {
        super(url, connectTimeout, readTimeout);
        this.parser = parser;
    }

    @Override
    public Object parseResponse(HttpURLConnection connection) throws Exception {
        return parser.parse(connection.getInputStream(), connection.getContentEncoding());
    }
}
