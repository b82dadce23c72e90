/*
 * Stand-in for the JSON value encoder context of Google's encoders library, under the name the
 * program's code gives it: it writes an object as JSON to the writer (jsonWriter). The stand-in
 * writes an empty JSON object, as no encoder is registered here.
 */
package encoders;

import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

import encoding.EncodingException;

public class JsonEncoderContext {
    public final JsonWriter jsonWriter;

    public JsonEncoderContext(Writer writer, Map objectEncoders, Map valueEncoders, Object fallbackEncoder, boolean ignoreNullValues) {
        this.jsonWriter = new JsonWriter(writer);
    }

    public JsonEncoderContext encode(Object value) throws IOException, EncodingException {
        jsonWriter.beginObject();
        jsonWriter.endObject();
        return this;
    }

    public void finish() throws IOException {
        jsonWriter.flush();
    }
}
