/*
 * Parses an animation document from a JSON stream, or from the first .json entry of a zip stream,
 * into a CompositionResult; the cache key only names the source in the failure message.
 */
package app.composition;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class CompositionFactory {
    private CompositionFactory() {
    }

    /**
     * Reads the whole stream as UTF-8 text and parses it into a JSONObject. Any exception from
     * reading or parsing becomes a failed result: an IllegalStateException that names cacheKey and
     * keeps the cause. The finally block closes the stream on both paths and ignores a failure to
     * close.
     */
    public static CompositionResult fromJsonInputStream(InputStream inputStream, String cacheKey) {
        try {
            return new CompositionResult(new JSONObject(readText(inputStream)));
        } catch (Exception e) {
            return new CompositionResult(new IllegalStateException("Unable to parse composition " + cacheKey, e));
        } finally {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static CompositionResult fromZipStream(ZipInputStream zipInputStream, String cacheKey) {
        try {
            ZipEntry entry;
            // getNextEntry places the stream at the start of that entry's data, so readText stops
            // at the end of that entry. Only the first non-directory entry whose name ends in
            // ".json" is parsed, and the match is case-sensitive.
            while ((entry = zipInputStream.getNextEntry()) != null) {
                if (!entry.isDirectory() && entry.getName().endsWith(".json")) {
                    return new CompositionResult(new JSONObject(readText(zipInputStream)));
                }
            }
            // An empty zip, or one with no matching entry, gives an IllegalArgumentException with
            // no cause; a parse failure gives an IllegalStateException instead.
            return new CompositionResult(new IllegalArgumentException("Unable to parse composition " + cacheKey));
        } catch (Exception e) {
            return new CompositionResult(new IllegalStateException("Unable to parse composition " + cacheKey, e));
        } finally {
            try {
                zipInputStream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Collects the raw bytes in 4096-byte chunks and decodes them only once, at the end. This way
     * a multi-byte UTF-8 character split across two chunks still decodes correctly. The caller
     * closes the stream.
     */
    private static String readText(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toString("UTF-8");
    }
}
