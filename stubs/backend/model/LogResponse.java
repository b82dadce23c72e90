/*
 * Stand-in for the answer to a log upload of Google's datatransport library, under the name the
 * program's code gives it: how long to wait before the next upload (waitMillis), read from the
 * answer's JSON ("nextRequestWaitMillis").
 */
package backend.model;

import java.io.IOException;
import java.io.Reader;

import org.json.JSONException;
import org.json.JSONObject;

public class LogResponse {
    public final long waitMillis;

    public LogResponse(long waitMillis) {
        this.waitMillis = waitMillis;
    }

    public static LogResponse fromJson(Reader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[1024];
        int count;
        while ((count = reader.read(buffer)) > 0) {
            text.append(buffer, 0, count);
        }
        try {
            return new LogResponse(new JSONObject(text.toString()).optLong("nextRequestWaitMillis", 0L));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
