/*
 * Glide DataFetcher that loads a GlideUrl as an InputStream through an OkHttp Call.Factory.
 * loadData copies the URL and headers into a request, stores Glide's callback and enqueues the
 * call with this object as the OkHttp callback. onResponse or onFailure later reports the result
 * to Glide. cleanup closes the stream and body and drops the callback, and cancel aborts the call
 * in flight.
 */
package network;

import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 使用支持的DataFetcher {@link okhttp3.OkHttpClient}检索数据.
 */
public class OkHttpFetcher implements DataFetcher<InputStream>, Callback {
    private static final String TAG = "OkHttpFetcher";
    private final Call.Factory callFactory;
    private final GlideUrl url;
    private InputStream stream;
    private ResponseBody responseBody;
    private DataFetcher.DataCallback<? super InputStream> callback;
    /**
     * Volatile because cancel may run on a different thread from the one that set the call in
     * loadData.
     */
    private volatile Call call;

    public OkHttpFetcher(Call.Factory callFactory, GlideUrl url) {
        this.callFactory = callFactory;
        this.url = url;
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public void cleanup() {
        // A failure to close the stream is ignored, so the response body below is still closed.
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // Ignored
        }
        if (responseBody != null) {
            responseBody.close();
        }
        callback = null;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "OkHttp failed to obtain result", e);
        }

        callback.onLoadFailed(e);
    }

    @Override
    public void cancel() {
        // Reads the field once into a local so the null check and the cancel act on the same call.
        Call local = call;
        if (local != null) {
            local.cancel();
        }
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
        Request.Builder requestBuilder = new Request.Builder().url(url.toStringUrl());
        for (Map.Entry<String, String> headerEntry : url.getHeaders().entrySet()) {
            requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }
        Request request = requestBuilder.build();
        this.callback = callback;
        call = callFactory.newCall(request);
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call call, Response response) {
        responseBody = response.body();

        if (response.isSuccessful()) {
            // A successful response must have a body, or checkNotNull throws. The declared length,
            // which OkHttp reports as -1 when unknown, lets ContentLengthInputStream detect a body
            // shorter than announced.
            long contentLength = Preconditions.checkNotNull(responseBody).contentLength();
            stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
            callback.onDataReady(stream);
        } else {
            // Unsuccessful responses become an HttpException carrying the status message and code.
            callback.onLoadFailed(new HttpException(response.message(), response.code()));
        }
    }
}
