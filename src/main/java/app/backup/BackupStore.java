/*
 * The older backup manager's view of the playlist backups: it writes, lists and restores them
 * through backupio.ExecutorFactory and shows each backup as a PlaylistSummary.
 */
package app.backup;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import backup.BackupData;
import backup.BackupFile;
import backupio.ExecutorFactory;

public final class BackupStore {

    public boolean backup(Context context) {
        return ExecutorFactory.backupPlaylists(context);
    }

    public boolean restore(Context context, PlaylistSummary summary) {
        return ExecutorFactory.restoreBackup(context, ExecutorFactory.readBackup(summary.getFile()));
    }

    public List<PlaylistSummary> getBackupList(Context context) {
        ArrayList<PlaylistSummary> summaries = new ArrayList<>();
        for (Object item : ExecutorFactory.loadBackups(context)) {
            BackupFile backup = (BackupFile) item;
            int songCount = 0;
            for (Object entry : backup.entries) {
                songCount += ((BackupData) entry).version;
            }
            summaries.add(new PlaylistSummary(backup.file, backup.name, backup.size, backup.entries.size(), songCount));
        }
        return summaries;
    }
}
