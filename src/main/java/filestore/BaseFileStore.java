/*
 * Base of the stores bound to one file (app.file2.FileBackedStore); it keeps the file it is given.
 */
package filestore;

import java.io.File;

public abstract class BaseFileStore {
    protected final File file;

    protected BaseFileStore(File file) {
        this.file = file;
    }
}
