/*
 * Writes a bitmap to a file path as PNG at quality 100 and returns true only when compression
 * succeeds. A null bitmap returns false without touching the file. Compression failures and caught
 * exceptions are logged, and a file left behind by a failed compress is deleted.
 */
package app.color;

import android.graphics.Bitmap;

import app.util4.FileUtil;
import app.util4.IoUtils2;
import util.Logger;

import java.io.File;
import java.io.FileOutputStream;

public abstract class BitmapSaver {

    /**
     * 将图片以 PNG 格式保存到指定路径
     *
     * @param path 路径
     */
    public static boolean saveBitmap(Bitmap bm, String path) {
        if (bm == null) {
            return false;
        }
        FileOutputStream stream = null;
        File file = new File(path);
        boolean success = false;
        try {
            FileUtil.ensureFile(path, true);
            stream = new FileOutputStream(file);
            success = bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            // Returning here still runs the finally block, so the stream is closed on success too.
            if (success) {
                return true;
            }
        } catch (Exception e) {
            Logger.e("BitmapUtils", e);
        } finally {
            IoUtils2.closeQuietly(stream);
        }
        // Reached after an exception or when compress returned false. In either case success is
        // false unless compress had already succeeded, and only then is the file kept.
        if (!success) {
            file.delete();
        }
        return false;
    }

}
