/*
 * Selects the media whose folder_path is the given folder or lies anywhere beneath it.
 */
package app.media.query;

import java.io.File;

public class MediaByFolderQuery extends BaseMediaListQuery {

    private final String folderPath;

    public MediaByFolderQuery(String folderPath) {
        this.folderPath = folderPath;
    }

    @Override
    public String[] getColumns() {
        // For "/sdcard/Music" the arguments are "/sdcard/Music" and "/sdcard/Music/%", and the
        // second one matches nested folders through LIKE.
        StringBuilder sb = new StringBuilder();
        sb.append(folderPath);
        sb.append(File.separatorChar).append("%");
        return new String[]{folderPath, sb.toString()};
    }

    @Override
    public String getQuery() {
        return "select * from mediatbl where (folder_path = ? or folder_path like ?)";
    }
}
