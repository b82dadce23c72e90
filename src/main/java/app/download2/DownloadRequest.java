/*
 * Holds the settings of one download, which are read through getters; subclasses supply the url
 * and the listener and fill the protected fields.
 */
package app.download2;

import app.download.DownloaderFactory;

import app.task.ThreadPools;

import java.util.concurrent.Executor;

public abstract class DownloadRequest {
    protected String url;
    protected long totalBytes;
    protected DownloaderFactory storage;
    /**
     * These defaults hold unless a subclass overwrites them: one connection, the given connect and
     * read timeouts, redirects allowed, and zero retries and priority.
     */
    protected int maxConnections = 1;
    protected int connectTimeout = 30000;
    protected int readTimeout = 15000;
    protected int priority;
    protected boolean allowRedirect = true;
    protected Executor executor;
    protected int retryCount;
    protected DownloadListener listener;
    protected UrlConverter urlConverter;
    protected String tag;

    public abstract String getUrl();

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public DownloaderFactory getStorage() {
        return storage;
    }

    public Executor getExecutor() {
        // With no executor set, this falls back to ThreadPools.getNetExecutor and keeps it, so
        // later calls return the same executor.
        if (executor == null) {
            executor = ThreadPools.getNetExecutor();
        }
        return executor;
    }

    public UrlConverter getUrlConverter() {
        return urlConverter;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getPriority() {
        return priority;
    }

    public abstract DownloadListener getListener();

    public int getMaxConnections() {
        return maxConnections;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public StateListener getExtra() {
        // The base request carries no state listener; a subclass overrides this to supply one.
        return null;
    }

    public String getTag() {
        return tag;
    }

    public boolean isAllowRedirect() {
        return allowRedirect;
    }
}
