package app.media.query;

import java.io.File;

/**
 * Selects the media in one folder and in all of its subfolders.
 */
public final class FolderMediaQuery extends MediaQueryBase {
    public final String folderPath;

    public FolderMediaQuery(String folderPath) {
        this.folderPath = folderPath;
    }

    @Override
    public final String[] h() {
        // For "/music" this binds "/music" and "/music/%", which match the folder itself and any
        // path nested under it.
        return new String[]{folderPath, folderPath + File.separatorChar + '%'};
    }

    @Override
    public final String s() {
        return "select * from mediatbl where (folder_path = ? or folder_path like ?)";
    }
}
