package onlineconfig;

import app.util4.CancelSignal;
import app.util4.FileUtil;
import app.util4.IoUtils2;
import util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import http.MediaType;
import http.NetResponse;
import http.ResponseBody;

import net.HttpStatus;
import net.ServiceHub;

public abstract class FileDownloader {

    public static boolean download(String url, String savePath, CancelSignal cancelSignal) {
        boolean interrupt = false;
        FileOutputStream fos = null;
        InputStream is = null;
        NetResponse httpResponse = null;
        try {
            File target = new File(savePath);
            File temp = new File(savePath + ".download");
            httpResponse = ServiceHub.getInstance().fetch(url);
            if (!cancelSignal.isCancelled() && HttpStatus.isSuccess(httpResponse.getStatusCode())) {
                ResponseBody httpEntity = httpResponse.getBody();
                if (httpEntity != null) {
                    MediaType type = httpEntity.getMediaType();
                    if (type == null || !"html".equals(type.getSubtype()) || url.endsWith(".html")) {
                        FileUtil.delete(temp.getAbsolutePath(), true);
                        is = httpEntity.getStream();
                        fos = new FileOutputStream(temp);
                        IoUtils2.copyStreamWithProgress(is, fos, cancelSignal, null);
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
            IoUtils2.closeQuietly(is);
            IoUtils2.closeQuietly(fos);
            IoUtils2.closeQuietly(httpResponse);
        }
        return interrupt;
    }
}
