/*
 * Binds BaseFileStore to a given file without adding behavior.
 */
package app.file2;

import java.io.File;

import filestore.BaseFileStore;

public class FileBackedStore extends BaseFileStore {
    public FileBackedStore(File file) {
        super(file);
    }
}
