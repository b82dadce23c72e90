/*
 * Returns the standard JDK Charset constants, which avoids lookups by name and their checked
 * exceptions. utf16 encodes big-endian with a byte-order mark and decodes either byte order by
 * reading the mark.
 */
package app.util4;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public abstract class Charsets {

    public static Charset latin1() {
        return StandardCharsets.ISO_8859_1;
    }

    public static Charset usAscii() {
        return StandardCharsets.US_ASCII;
    }

    public static Charset utf16() {
        return StandardCharsets.UTF_16;
    }

    public static Charset utf16BigEndian() {
        return StandardCharsets.UTF_16BE;
    }

    public static Charset utf16LittleEndian() {
        return StandardCharsets.UTF_16LE;
    }

    public static Charset utf8() {
        return StandardCharsets.UTF_8;
    }
}
