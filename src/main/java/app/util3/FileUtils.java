/*
 * File helpers for a directory that holds finished files and their ".temp" counterparts: lookups
 * create the directory on demand, and a length falls back from the final file to the temp file.
 */
package app.util3;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public abstract class FileUtils {

    public static long getFileLength(String directory, String fileName) {
        File file = getFile(directory, fileName);
        if (file.exists()) {
            return file.length();
        }
        file = getTempFile(directory, fileName);
        if (file.exists()) {
            return file.length();
        }
        // Zero when neither the file nor its temp file exists.
        return 0L;
    }

    public static void writeToFile(RandomAccessFile raFile, byte[] bytes, int offset, int length, String number) {
        try {
            // Seeks to offset in the file, then writes the first length bytes of the array, not
            // bytes taken from offset.
            raFile.seek(offset);
            raFile.write(bytes, 0, length);
        } catch (IOException e) {
            // Write errors are reported to the caller.
            throw new RuntimeException(e);
        }
    }

    public static File getFile(String path, String fileName) {
        File parentFile = new File(path);
        // A plain file sitting at the directory path is deleted so the directory can be created in
        // its place.
        if (parentFile.isFile()) {
            parentFile.delete();
        }
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        return new File(parentFile, fileName);
    }

    public static File getTempFile(String path, String name) {
        File parentFile = new File(path);
        if (parentFile.isFile()) {
            parentFile.delete();
        }
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        return new File(parentFile, name + ".temp");
    }
}
