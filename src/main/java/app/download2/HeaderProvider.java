/*
 * The extra request headers a download may carry (DownloadRequest.applyHeaders and
 * getHeaderProvider). The requests of this program carry none: getHeaderProvider answers null, so
 * the downloader sends its plain request.
 */
package app.download2;

public interface HeaderProvider {
}
