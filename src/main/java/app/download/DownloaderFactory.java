/*
 * Supplies a Downloader; DownloadRequest defaults to an HTTP factory.
 */
package app.download;

public interface DownloaderFactory {

    Downloader getDownloader();
}
