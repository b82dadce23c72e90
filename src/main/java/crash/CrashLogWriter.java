/*
 * Writes a crash log as a plain-text file named Crash_ plus a timestamp with one-second
 * resolution, under the public Documents directory in <package>/error/. Before Android R it writes
 * the file directly through FileUtil and IoUtils2. From R on it creates a MediaStore Files entry
 * that stays pending while the bytes are copied in, and is then published. Nothing is returned: an
 * IOException is logged and a failed insert is ignored.
 */
package crash;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import app.util4.DateUtil;
import app.util4.FileUtil;
import app.util4.IoUtils2;
import util.MusicUtil;
import util.Logger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class CrashLogWriter {
    public static void saveCrashLog(Context context, String log) {
        String exportDirPath = Environment.getExternalStoragePublicDirectory("Documents").getAbsolutePath() + "/" + context.getPackageName() + "/error/";
        long now = System.currentTimeMillis();
        // Two crashes in the same second get the same name. On the MediaStore path the second one
        // is then skipped by the existence check below.
        String title = "Crash_" + DateUtil.formatDate(now, "yyyy_MM_dd_HH_mm_ss");
        File exportFile = new File(exportDirPath, title + ".txt");
        String exportFilePath = exportFile.getAbsolutePath();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            FileUtil.ensureFile(exportFilePath, true);
            IoUtils2.writeStringToFile(log, exportFile);
        } else {
            // Write through MediaStore; the entry stays pending until its content has been written
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.TITLE, title);
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, exportFile.getName());
            String exportRelativeFilePath = FileUtil.getRelativePath(exportFilePath);
            // getRelativePath gives a path outside the storage root back unchanged; such a file
            // is not written.
            if (!MusicUtil.isEqual(exportFilePath, exportRelativeFilePath)) {
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, exportRelativeFilePath);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "text/plain");
                values.put(MediaStore.MediaColumns.SIZE, log.length());
                values.put(MediaStore.MediaColumns.DATE_ADDED, now / 1000L);
                values.put(MediaStore.MediaColumns.DATE_MODIFIED, now / 1000L);
                // The expiry is one day ahead: 24 * 60 * 60 = 86,400 s added to now.
                // It is cleared again once the content has been written.
                values.put(MediaStore.MediaColumns.DATE_EXPIRES, now / 1000L + (24 * 60 * 60L));
                values.put(MediaStore.MediaColumns.IS_PENDING, 1);
                ContentResolver resolver = context.getContentResolver();
                Uri uri = resolver.insert(MediaStore.Files.getContentUri("external"), values);
                // A null Uri means the insert failed; the log is then dropped without writing or
                // logging anything.
                if (uri != null) {
                    byte[] logByteArray = log.getBytes();
                    OutputStream outputStream = null;
                    InputStream inputStream = null;
                    try {
                        outputStream = resolver.openOutputStream(uri);
                        inputStream = new ByteArrayInputStream(logByteArray);
                        IoUtils2.copyStreamWithProgress(inputStream, outputStream, null, null);
                    } catch (IOException e) {
                        Logger.error("IOUtil", e);
                    } finally {
                        IoUtils2.closeQuietly(inputStream);
                        IoUtils2.closeQuietly(outputStream);
                    }
                    // This update runs whether or not the copy threw. It clears the pending flag
                    // and the expiry, so the entry becomes visible with whatever bytes were
                    // written.
                    values.clear();
                    values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                    values.putNull(MediaStore.MediaColumns.DATE_EXPIRES);
                    resolver.update(uri, values, null, null);
                }
            }
        }
    }
}
