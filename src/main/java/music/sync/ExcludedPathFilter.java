/*
 * Predicate over Music records that matches a record when ScanManager.isPathInFolders reports that
 * its getGenres path is not in the folder list given at construction.
 */
package music.sync;

import com.prisario.music.entity.Music;
import com.lb.library.CollectionUtils;

import java.util.List;

import x9.ScanManager;

public class ExcludedPathFilter implements CollectionUtils.Predicate {
    private final List excludedPaths;

    public ExcludedPathFilter(List excludedPaths) {
        this.excludedPaths = excludedPaths;
    }

    @Override
    public boolean matches(Object object) {
        return isAllowed((Music) object);
    }

    public boolean isAllowed(Music music) {
        return !ScanManager.isPathInFolders(music.getGenres(), this.excludedPaths);
    }
}
