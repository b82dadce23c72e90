/*
 * Wraps an HttpURLConnection to turn a failed response into a readable message, and disconnects it
 * on close. readErrorBody returns null for any 2xx status. Otherwise it builds text from the URL,
 * the status code and the whole error stream.
 */
package app.dispatch;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import util.Logger;

public final class ErrorBodyReader implements Closeable {
    public final HttpURLConnection connection;

    public ErrorBodyReader(HttpURLConnection connection) {
        this.connection = connection;
    }

    public final String readErrorBody() {
        StringBuilder error;
        HttpURLConnection connection = this.connection;
        boolean successful;
        try {
            // Integer division groups codes by hundreds: 204 / 100 is 2, so success, while 404
            // gives 4. An IOException here is treated as failure.
            successful = connection.getResponseCode() / 100 == 2;
        } catch (IOException exception) {
            successful = false;
        }
        if (successful) {
            return null;
        }
        try {
            error = new StringBuilder();
            error.append("Unable to fetch ").append(connection.getURL()).append(". Failed with ").append(connection.getResponseCode()).append("\n");
            InputStream errorStream = connection.getErrorStream();
            if (errorStream == null) {
                return error.toString();
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(errorStream));
            StringBuilder body = new StringBuilder();
            try {
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    body.append(line);
                    // readLine strips line endings, so each line gets its newline back.
                    body.append('\n');
                }
            } finally {
                try {
                    reader.close();
                } catch (Exception exception) {
                    // Closing errors are ignored
                }
            }
            error.append(body.toString());
            return error.toString();
        } catch (IOException exception) {
            Logger.error("get error failed ", exception);
            return exception.getMessage();
        }
    }

    @Override
    public final void close() {
        this.connection.disconnect();
    }
}
