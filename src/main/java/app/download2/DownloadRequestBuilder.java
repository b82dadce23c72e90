/*
 * Settable request whose setters return this for chaining; a name doubles as the url when none is
 * set.
 */
package app.download2;

import java.util.concurrent.Executor;

public class DownloadRequestBuilder extends DownloadRequest {
    private String name;

    @Override
    public String getUrl() {
        // The name fallback covers a url that is still null; after setName the url usually already
        // equals the name.
        return url != null ? url : name;
    }

    @Override
    public DownloadListener getListener() {
        return listener;
    }

    public String getName() {
        return name;
    }

    public DownloadRequestBuilder setExecutor(Executor executor) {
        this.executor = executor;
        return this;
    }

    public DownloadRequestBuilder setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public DownloadRequestBuilder setUrlConverter(UrlConverter urlConverter) {
        this.urlConverter = urlConverter;
        return this;
    }

    public DownloadRequestBuilder setName(String name) {
        this.name = name;
        // Only a missing url is replaced, so a second setName changes the name but keeps the url
        // from the first call.
        if (url == null) {
            url = this.name;
        }
        return this;
    }

    public DownloadRequestBuilder setRetryCountAndTag(int retryCount, String tag) {
        this.retryCount = retryCount;
        this.tag = tag;
        return this;
    }
}
