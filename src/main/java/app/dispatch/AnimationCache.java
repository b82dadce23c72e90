/*
 * The file cache of downloaded animations: one file per URL in its directory, written first
 * under a ".temp" name (Dispatcher.parseComposition drops that suffix once the file parsed).
 */
package app.dispatch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class AnimationCache {
    private final File directory;

    public AnimationCache(File directory) {
        this.directory = directory;
    }

    public File getCacheDirectory() {
        if (!directory.isDirectory()) {
            directory.mkdirs();
        }
        return directory;
    }

    /** The cache name of url: its letters and digits only, the format's extension, ".temp" while unparsed. */
    public static String buildCacheFileName(String url, CacheFormat format, boolean temp) {
        return "lottie_cache_" + url.replaceAll("\\W+", "") + (temp ? format.extension + ".temp" : format.extension);
    }

    /** Copies the stream into the temporary cache file of url and returns that file. */
    public File writeCacheFile(String url, InputStream inputStream, CacheFormat format) throws IOException {
        File file = new File(getCacheDirectory(), buildCacheFileName(url, format, true));
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } finally {
            inputStream.close();
        }
        return file;
    }
}
