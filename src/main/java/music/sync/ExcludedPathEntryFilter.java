/*
 * Predicate over map entries whose values are Music records. An entry matches when
 * ScanManager.isPathInFolders reports that the record's getGenres path is not in the given folder
 * list, and a value that is not a Music throws ClassCastException.
 */
package music.sync;

import com.prisario.music.entity.Music;
import com.lb.library.CollectionUtils;

import java.util.List;
import java.util.Map;

import x9.ScanManager;

public class ExcludedPathEntryFilter implements CollectionUtils.Predicate {
    private final List excludedPaths;

    public ExcludedPathEntryFilter(List excludedPaths) {
        this.excludedPaths = excludedPaths;
    }

    @Override
    public boolean matches(Object object) {
        return isAllowed((Map.Entry) object);
    }

    public boolean isAllowed(Map.Entry entry) {
        return !ScanManager.isPathInFolders(((Music) entry.getValue()).getGenres(), this.excludedPaths);
    }
}
