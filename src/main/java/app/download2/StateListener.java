/*
 * The extra state listener a download request may hand to the manager (DownloadRequest.getExtra).
 * The requests of this program set none: getExtra answers null, and the manager reports states to
 * its DownloadListeners only.
 */
package app.download2;

public interface StateListener {
}
