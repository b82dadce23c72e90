/*
 * Contract for a blocking download that returns an int result.
 */
package app.download;

import com.google.android.gms.internal.measurement.ib_2;

public interface DownloadStrategy {

    int download(AdIndexMapper config, ib_2 resultHolder, DownloadTask task);
}
