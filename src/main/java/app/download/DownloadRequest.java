/*
 * Mutable settings holder that DownloadManager fills through chained setters, each returning this,
 * then hands to a RequestDownloadTask along with a DownloaderFactory.
 */
package app.download;

import app.download2.HeaderProvider;

public class DownloadRequest {

    private String url;
    private long sizeHint;
    private int threadCount;
    private int chunkCount;
    private int bufferSize;
    private int timeout;
    private int retryCount;
    private String savePath;
    private DownloaderFactory downloaderFactory;
    /**
     * Filled with the builder's tag, or the manager's default save dir when the tag is null.
     */
    private String fileName;
    /**
     * Set from the builder's isAllowRedirect in startRequest.
     */
    private boolean silent;

    public int getRetryCount() {
        return this.retryCount;
    }

    public DownloaderFactory getDownloaderFactory() {
        // A new HttpDownloaderFactory is made on every call while no factory is set.
        return downloaderFactory == null ? new HttpDownloaderFactory() : downloaderFactory;
    }

    public String getUrl() {
        return this.url;
    }

    public int getThreadCount() {
        return this.threadCount;
    }

    public int getChunkCount() {
        return this.chunkCount;
    }

    public String getSavePath() {
        return this.savePath;
    }

    public long getSizeHint() {
        return this.sizeHint;
    }

    public HeaderProvider getHeaderProvider() {
        // Returns null; no header provider is stored.
        return null;
    }

    public String getFileName() {
        return this.fileName;
    }

    public boolean isSilent() {
        return this.silent;
    }

    public DownloadRequest setSilent(boolean silent) {
        this.silent = silent;
        return this;
    }

    public DownloadRequest setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public DownloadRequest setRetryCount(int retry_count) {
        this.retryCount = retry_count;
        return this;
    }

    public DownloadRequest setDownloaderFactory(DownloaderFactory factory) {
        this.downloaderFactory = factory;
        return this;
    }

    public DownloadRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public DownloadRequest setBufferSize(int buffer_size) {
        this.bufferSize = buffer_size;
        return this;
    }

    public DownloadRequest setThreadCount(int thread_count) {
        this.threadCount = thread_count;
        return this;
    }

    public DownloadRequest setChunkCount(int chunk_count) {
        this.chunkCount = chunk_count;
        return this;
    }

    public DownloadRequest setSavePath(String save_path) {
        this.savePath = save_path;
        return this;
    }

    public DownloadRequest setSizeHint(long size_hint) {
        this.sizeHint = size_hint;
        return this;
    }

    /**
     * Returns this unchanged; the argument is not stored.
     */
    public DownloadRequest applyHeaders(HeaderProvider header_provider) {
        return this;
    }

    public DownloadRequest setFileName(String name) {
        this.fileName = name;
        return this;
    }
}
