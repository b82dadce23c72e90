/*
 * Finishes a file written into the media store (ComponentHolder): publishes the row when the
 * write succeeded, deletes it when it failed.
 */
package app.action.mode;

import java.io.OutputStream;

public interface MediaOutput {
    void finishWrite(OutputStream outputStream, boolean writeSuccessful);
}
