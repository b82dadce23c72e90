/*
 * Downloads one URL over HTTP with OkHttp into a ".tmp" file next to the save path, then renames
 * it onto the save path. It reports progress and returns 0 on success, 1 on failure and 3 on
 * cancellation. The request supplies the mode, a per-chunk delay and a retry count. A socket
 * timeout restarts the whole attempt while retries remain, and any other exception ends the
 * download as a failure. finalizeDownload runs only after a complete read and can be overridden to
 * change how the temp file is committed.
 */
package app.download;

import android.os.SystemClock;
import android.util.Log;

import app.util4.CancelSignal;
import app.util4.FileUtil;
import app.util4.IoUtils2;
import util.Logger;
import app.util4.ToastUtil;

import com.lb.library.AppActivityTracker;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.core.AppHub;

public class HttpDownloader implements Downloader {

    /**
     * Each pass of the do-loop is one HTTP attempt; the finally block closes the stream, the temp
     * file and the response on every exit, including the early returns inside the try.
     */
    @Override
    public int execute2(DownloadRequest request, CancelSignal signalWrapper, ProgressListener progressListener) {
        String url = request.getUrl();
        if (Logger.logEnabled) {
            Log.e("Downloader", "download start:" + url);
        }
        String savePath = request.getSavePath();
        int mode = request.getThreadCount();
        long timeout = request.getSizeHint();
        // maxTimes counts retries, not attempts: with 2, a run of socket timeouts gives three
        // attempts before the loop stops.
        int maxTimes = request.getChunkCount();
        boolean success = false;
        File targetFile = new File(savePath);
        File tmpFile = new File(savePath + ".tmp");
        boolean exception;
        do {
            if (signalWrapper.isCancelled()) {
                return 3;
            }
            exception = false;
            Response response = null;
            InputStream is = null;
            RandomAccessFile tempFile = null;
            try {
                long tmpFileLength;
                // For any mode except 2, a non-empty file already at the save path counts as done:
                // progress is reported as complete and no request is made.
                if (mode != 2 && targetFile.exists() && targetFile.length() > 0) {
                    tmpFileLength = targetFile.length();
                    progressListener.onProgress(url, tmpFileLength, tmpFileLength);
                    return 0;
                }
                try {
                    // only mode 0 resumes from the existing temp file
                    if (mode != 0) {
                        tmpFileLength = 0;
                    } else {
                        // File.length() returns 0 when the temp file does not exist, so a first
                        // mode-0 run asks for "bytes=0-".
                        tmpFileLength = tmpFile.length();
                    }
                    request.getHeaderProvider();
                    if (Logger.logEnabled) {
                        Log.e("Downloader", "download realUrl:" + url);
                    }
                    if (request.isSilent()) {
                        if (Logger.debugMode) {
                            if (url.contains("primarycdnhost") || url.contains("backupcdnhost")) {
                                ToastUtil.show(AppActivityTracker.getInstance().getApplication(), "当前使用的是cdn服务器");
                            } else {
                                ToastUtil.show(AppActivityTracker.getInstance().getApplication(), "当前使用的是OSS服务器, 请切换到cdn服务器");
                            }
                        }
                    }
                    // Only spaces are percent-encoded here; every other character in the URL is
                    // passed through unchanged.
                    Request.Builder request2 = new Request.Builder().get().url(url.replace(" ", "%20"));
                    if (mode == 0) {
                        // The Range header asks the server to continue after the bytes already on
                        // disk, e.g. 1000 bytes present gives "bytes=1000-".
                        request2.header("range", "bytes=" + tmpFileLength + "-");
                    }
                    response = ((OkHttpClient) AppHub.getInstance().payload).newCall(request2.build()).execute();
                    if (signalWrapper.isCancelled()) {
                        return 3;
                    }
                    int status = response.code();
                    if (Logger.logEnabled) {
                        Log.i("Downloader", "download response:" + url + " code:" + status);
                    }
                    if (response.isSuccessful()) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            MediaType type = body.contentType();
                            // A response typed as HTML for a URL that does not end in ".html" is
                            // treated as a failure, so an HTML page is not saved as the file.
                            if (type != null
                                    && ("html".equals(type.subtype()) && !url.endsWith(".html"))) {
                                return 1;
                            }
                            FileUtil.ensureFile(tmpFile.getAbsolutePath(), mode != 0);
                            is = body.byteStream();
                            // For a ranged request contentLength() covers only the remaining part,
                            // so the existing length is added: 1000 on disk plus 4000 sent gives
                            // 5000. OkHttp returns -1 when the length is unknown, which makes the
                            // total one less than the bytes already present.
                            long totalSize = tmpFileLength + body.contentLength();
                            if (Logger.logEnabled)
                                Log.i("Downloader", "download size:" + url + " originalSize:" + tmpFileLength + " totalSize:" + totalSize);

                            tempFile = new RandomAccessFile(tmpFile, "rw");
                            // Writing continues at the end of the resumed part; in the other modes
                            // the offset is 0.
                            tempFile.seek(tmpFileLength);
                            // This first call carries the bytes already present; the calls inside
                            // the loop pass the size of each chunk just written, not a running
                            // total.
                            progressListener.onProgress(url, tmpFileLength, totalSize);
                            byte[] buf = new byte[8192];
                            while (true) {
                                int l = is.read(buf);
                                if (l != -1) {
                                    tempFile.write(buf, 0, l);
                                    // Each chunk is written before the cancel check, so after a
                                    // cancel the temp file can hold part of the data; the check
                                    // after the loop then returns 3.
                                    if (!signalWrapper.isCancelled()) {
                                        progressListener.onProgress(url, l, totalSize);
                                        // In debug mode the size hint is slept as milliseconds
                                        // after each chunk, which slows the download.
                                        if (Logger.debugMode && timeout > 0) {
                                            SystemClock.sleep(timeout);
                                        }
                                        continue;
                                    }
                                }
                                break;
                            }
                            if (signalWrapper.isCancelled()) {
                                return 3;
                            }
                            success = true;
                        } else {
                            return 1;
                        }
                    } else {
                        return 1;
                    }

                } catch (SocketTimeoutException e) {
                    // The count is checked before it is decremented, so the loop repeats while
                    // retries were left before this timeout.
                    exception = maxTimes-- > 0;
                    Logger.logError("Downloader", e);
                } catch (Exception e) {
                    Logger.logError("Downloader", e);
                }
            } finally {
                IoUtils2.closeQuietly(is);
                IoUtils2.closeQuietly(tempFile);
                IoUtils2.closeQuietly(response);
            }
        } while (exception);
        if (Logger.logEnabled) {
            Log.i("Downloader", "download result:" + url + " succeed:" + success);
        }
        // success is set only after a complete read without cancellation, and only then is the
        // temp file moved into place.
        if (success) {
            return finalizeDownload(request, tmpFile, targetFile);
        }
        return 1;
    }

    /**
     * Prepares the target path with FileUtil.ensureFile, then renames the temp file onto it; if
     * the rename fails it returns 1 and the temp file stays where it is.
     */
    protected int finalizeDownload(DownloadRequest request, File tmpFile, File targetFile) {
        FileUtil.ensureFile(targetFile.getAbsolutePath(), true);
        if (tmpFile.renameTo(targetFile)) {
            return 0;
        }
        return 1;
    }

}
