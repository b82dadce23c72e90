/*
 * Factory that returns a new HttpDownloader on each getDownloader call.
 */
package app.download;

public class HttpDownloaderFactory implements DownloaderFactory {
	
	@Override
	public Downloader getDownloader() {
		return new HttpDownloader();
	}

}
