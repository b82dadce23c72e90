/*
 * Downloads a URL through the app's shared OkHttp client into a ".download" file next to the
 * target, then renames it into place, so a partial file never sits at the target path. It returns
 * true only when that rename succeeds. Cancellation before the body, an unsuccessful response, a
 * missing body, an HTML reply, exceptions and class loading errors all return false.
 */
package onlineconfig;

import app.util4.CancelSignal;
import app.util4.FileUtil;
import app.util4.IoUtils2;
import util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.core.AppHub;

public abstract class FileDownloader {

    public static boolean download(String url, String savePath, CancelSignal cancelSignal) {
        boolean interrupt = false;
        FileOutputStream fos = null;
        InputStream is = null;
        Response httpResponse = null;
        try {
            File target = new File(savePath);
            File temp = new File(savePath + ".download");
            // The shared HTTP client of the app (AppHub) fetches the file.
            httpResponse = ((OkHttpClient) AppHub.getInstance().payload).newCall(new Request.Builder().url(url).build()).execute();
            // Cancellation is checked once here; the copy below receives the same signal.
            if (!cancelSignal.isCancelled() && httpResponse.isSuccessful()) {
                ResponseBody httpEntity = httpResponse.body();
                if (httpEntity != null) {
                    MediaType type = httpEntity.contentType();
                    // A missing content type is accepted. An HTML subtype is rejected unless the
                    // URL itself ends in ".html".
                    if (type == null || !"html".equals(type.subtype()) || url.endsWith(".html")) {
                        FileUtil.delete(temp.getAbsolutePath(), true);
                        is = httpEntity.byteStream();
                        fos = new FileOutputStream(temp);
                        IoUtils2.copyStreamWithProgress(is, fos, cancelSignal, null);
                        // The old target is deleted first because renameTo may not replace an
                        // existing file.
                        FileUtil.delete(savePath, true);
                        if (temp.renameTo(target)) {
                            return true;
                        }
                        IoUtils2.closeQuietly(is);
                        is = null;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("DownloadTask", e);
        } catch (NoClassDefFoundError e) {
            Logger.error("DownloadTask", e);
        } finally {
            // Streams and the response are closed on every path, including the early successful
            // return.
            IoUtils2.closeQuietly(is);
            IoUtils2.closeQuietly(fos);
            IoUtils2.closeQuietly(httpResponse);
        }
        // Always false here; success returns from inside the try.
        return interrupt;
    }
}
