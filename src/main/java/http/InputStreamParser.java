/*
 * Turns a response stream plus its Content-Encoding header into an object.
 */
package http;

import java.io.IOException;
import java.io.InputStream;

public interface InputStreamParser {
    Object parseStream(InputStream stream, String contentEncoding) throws IOException;
}
