/*
 * One of the program's merged "one class, many kinds" helpers; kind picks the role. Kind 7 is the
 * XML writer factory of the XML-RPC client (SerializerFactory is the SAX variant), kind 8 the
 * payload transformer of the billing event log, and kind 9 the empty host of an error lyric.
 */
package app.hashing;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import org.apache.ws.commons.serialize.XMLWriter;
import org.apache.ws.commons.serialize.XMLWriterImpl;

import app.io.ReaderSource;

public class UrlHasher implements ReaderSource {
    public final int kind;

    public UrlHasher(int kind) {
        this.kind = kind;
    }

    /** Kind 7: a new plain XML writer for each request (SerializerFactory gives a charset-aware one). */
    public XMLWriter createHasher() {
        return new XMLWriterImpl();
    }

    /** Kind 9: an error lyric has no text to read. */
    @Override
    public BufferedReader openReader() throws IOException {
        return new BufferedReader(new StringReader(""));
    }
}
