/*
 * Runs HTTP requests whose behaviour is set by an HttpConnectionHandler; load and loadString are
 * shortcuts that build a DefaultHttpConnectionHandler.
 */
package http;

import android.util.Log;

import util.Logger;

import java.net.HttpURLConnection;
import java.net.URL;

public abstract class HttpLoader {
    public static Object load(String url, int connectTimeout, int readTimeout, InputStreamParser responseParser) {
        return execute(new DefaultHttpConnectionHandler(url, connectTimeout, readTimeout, responseParser));
    }


    public static Object execute(HttpConnectionHandler handler) {
        Object resultObject;
        // Each pass is a full attempt; the result of the last pass is returned once shouldRetry
        // returns false.
        do {
            HttpURLConnection urlConnection = null;
            try {
                handler.onBeforeRequest();
                String url = handler.getUrl();
                if (Logger.DEBUG) Log.i("GiftHttpManager", "loadDataFromUrl:" + url);
                resultObject = handler.getCachedResult();
                // A non-null cached result skips the network for this pass.
                if (resultObject == null) {
                    URL website = new URL(url);
                    urlConnection = (HttpURLConnection) website.openConnection();
                    handler.configureConnection(urlConnection);
                    urlConnection.connect();
                    resultObject = handler.readResponse(url, urlConnection);
                }
            } catch (Exception ex) {
                Logger.logException("GiftHttpManager", ex);
                resultObject = handler.onError(ex);
            } finally {
                if (urlConnection != null) urlConnection.disconnect();
                // close runs after every attempt, not once at the end, so a handler that retries
                // gets repeated calls.
                handler.close();
            }
        } while (handler.shouldRetry());
        return resultObject;
    }

    public static String loadString(String url) {
        // The cast holds because StringResponseParser returns a String, and a null result passes
        // through.
        return (String) execute(new DefaultHttpConnectionHandler(url, new StringResponseParser()));
    }

}
