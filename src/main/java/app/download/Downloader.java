/*
 * Runs a DownloadRequest with a cancel signal and progress listener, returning an int code.
 */
package app.download;

import app.util4.CancelSignal;

public interface Downloader {

    int execute2(DownloadRequest request, CancelSignal signal, ProgressListener listener);
}
