/*
 * Plain holder that pairs a backup file on disk with its name, size and list of entries.
 */
package backup;

import java.io.File;
import java.util.ArrayList;

public final class BackupFile {
    public ArrayList entries;
    public File file;
    public String name;
    public long size;
}
