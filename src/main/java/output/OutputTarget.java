/*
 * Opens an output stream, then settles it as kept or discarded.
 */
package output;

import java.io.FileNotFoundException;
import java.io.OutputStream;

public interface OutputTarget {
    OutputStream open() throws FileNotFoundException;

    void finish(OutputStream os, boolean success);
}
