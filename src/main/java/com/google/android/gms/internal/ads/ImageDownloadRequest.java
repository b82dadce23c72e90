/*
 * One picture download of the app wall's image loader (ImageDownloadTask), run through
 * app.util3.AppUtils.executeWithRetry: url is the picture's address and filePath the file it is
 * saved to. The body goes to a ".tmp" file beside it that replaces the file only when the whole
 * body arrived, so a broken download never looks complete. A pass gives TRUE when the file was
 * written and FALSE otherwise; a failed pass is tried again, three passes at most.
 */
package com.google.android.gms.internal.ads;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import ob.HttpRequest;

public final class ImageDownloadRequest implements HttpRequest {
    public final String url;
    public final String filePath;
    public int attempts;
    public boolean succeeded;

    public ImageDownloadRequest(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    @Override
    public void prepare() {
        attempts++;
        succeeded = false;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void configureConnection(HttpURLConnection connection) {
        connection.setInstanceFollowRedirects(true);
    }

    @Override
    public Object readResponse(HttpURLConnection connection) throws IOException {
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            return Boolean.FALSE;
        }
        File target = new File(filePath);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File temp = new File(filePath + ".tmp");
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        succeeded = temp.renameTo(target);
        if (!succeeded) {
            temp.delete();
        }
        return succeeded;
    }

    @Override
    public Object onFailure(Exception e) {
        new File(filePath + ".tmp").delete();
        return Boolean.FALSE;
    }

    @Override
    public void finish() {
    }

    @Override
    public boolean shouldRetry() {
        return !succeeded && attempts < 3;
    }
}
