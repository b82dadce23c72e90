/*
 * Contract for reading an object from an input stream in a named encoding.
 */
package app.parse;

import java.io.IOException;
import java.io.InputStream;

public interface StreamParser {
    Object parse(final InputStream is, final String encoding) throws IOException;
}
