/*
 * Downloads the subtitle that the search dialog's user picked, on the network threads: the body
 * (gzip, in the subtitle's encoding, utf-8 when it has none) is written as UTF-8 to a temporary
 * file in the directory and then renamed to the subtitle's title. The result goes out on the bus
 * as a SubtitleSearchArgs whose third value is the saved path, or null when the download failed.
 */
package app.subtitle;

import com.prisario.mediaplayer.subtitle.download.SubtitleInfo;
import com.prisario.mediaplayer.subtitle.download.SubtitleRequest;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import app.events.MainThreadBus;
import app.task.ThreadPools;
import subtitle.request.SubtitleSearchArgs;

public final class SubtitleTracker {

    private SubtitleTracker() {
    }

    public static void record(SubtitleRequest request, SubtitleInfo info, String directory) {
        ThreadPools.getNetExecutor().execute(() -> {
            String savedPath = download(info, directory);
            MainThreadBus.getInstance().post(new SubtitleSearchArgs(request, info, savedPath));
        });
    }

    private static String download(SubtitleInfo info, String directory) {
        HttpURLConnection connection = null;
        String name = info.getTitle().replace('/', '_').replace('\\', '_');
        if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
            return null;
        }
        File temp = new File(directory, name + ".tmp");
        try {
            connection = (HttpURLConnection) new URL(info.getDownloadUrl()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.connect();
            if (connection.getResponseCode() != 200) {
                return null;
            }
            String encoding = info.getEncoding() == null ? "utf-8" : info.getEncoding();
            temp.getParentFile().mkdirs();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(connection.getInputStream()), encoding));
                 BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(temp), "utf-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    writer.write(line + "\r\n");
                }
            }
            if (temp.length() > 0) {
                File target = new File(directory, name);
                if (target.exists()) {
                    target.delete();
                }
                if (temp.renameTo(target)) {
                    return target.getAbsolutePath();
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            temp.delete();
        }
    }
}
