/*
 * File filter that accepts only names that start with backup_ and end with .db.
 */
package backup;

import java.io.File;
import java.io.FileFilter;

public final class BackupFileFilter implements FileFilter {
    @Override
    public final boolean accept(File file) {
        String s = file.getName();
        // The match is case-sensitive, so backup_1.db passes and Backup_1.db does not.
        return s.startsWith("backup_") && s.endsWith(".db");
    }
}
