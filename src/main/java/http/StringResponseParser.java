/*
 * Reads the response into a String through IoUtils2, passing the Content-Encoding value as its
 * charset argument.
 */
package http;

import app.util4.IoUtils2;

import java.io.InputStream;

public class StringResponseParser implements InputStreamParser {

        @Override
        public String parseStream(InputStream stream, String contentEncoding) {
            return IoUtils2.readStreamWithCharset(stream, contentEncoding);
        }
}
