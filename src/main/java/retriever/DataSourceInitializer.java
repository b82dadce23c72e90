/*
 * Hands a metadata retriever its source, whatever form the caller holds it in (a file
 * descriptor, a slice of an asset, a buffer in memory).
 */
package retriever;

import android.media.MediaMetadataRetriever;

public interface DataSourceInitializer {
    void setDataSource(MediaMetadataRetriever retriever, Object dataSource);
}
