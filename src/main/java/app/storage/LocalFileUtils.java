/*
 * Deletes and copies files with plain java.io calls. Deleting a directory deletes each file that
 * DualGalleriesStore lists for it, and every successful file deletion also removes the parent
 * folder if that folder is left empty. copyFile either renames, for a move within one folder, or
 * streams the bytes and then deletes the source; if a moved source cannot be deleted locally, it
 * falls back to DocumentFileUtils.delete.
 */
package app.storage;

import android.content.Context;
import android.text.TextUtils;

import app.fileop.FileOperationTask;
import gallery.DualGalleriesStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

public abstract class LocalFileUtils {
    /**
     * Only one level is removed, and a null listing is treated as empty.
     */
    private static void deleteEmptyParent(File file) {
        File[] files;
        if (file != null) {
            try {
                File parent = new File(file.getParent());
                if (parent.exists() && ((files = parent.listFiles()) == null || files.length == 0)) {
                    parent.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True if at least one listed file was deleted, so partial success counts. Cancellation gives
     * false even after some files are gone, and so does an empty or missing listing.
     */
    public static boolean delete(String path, FileOperationTask fileOperationTask) {
        boolean result;
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        if (!file.isDirectory()) {
            return deleteFile(path);
        }
        int deleted = 0;
        List<String> paths = DualGalleriesStore.getInstance().getFilePaths(path);
        if (paths == null || paths.isEmpty()) {
            return false;
        }
        for (String filePath : paths) {
            if (FileOperationTask.checkCancelled(fileOperationTask)) {
                return false;
            }
            if (deleteFile(filePath)) {
                deleted++;
            }
        }
        if (deleted > 0) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    private static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        try {
            if (file.delete()) {
                deleteEmptyParent(file);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * target must already exist, otherwise the method returns null. copy then overwrites it
     * through FileOutputStream.
     */
    public static String copyFile(Context context, File file, File target, boolean isMove, FileOperationTask fileOperationTask) {
        if (!file.exists() || !target.exists()) {
            return null;
        }
        String path = file.getPath();
        String targetPath = target.getPath();
        if (isMove && file.getParent().equals(target.getParent())) {
            return file.renameTo(target) ? targetPath : null; // a move within one folder is a rename
        }
        if (copy(path, targetPath, fileOperationTask)) {
            if (isMove && !delete(path, null)) {
                DocumentFileUtils.delete(context, path, fileOperationTask);
            }
            return targetPath;
        }
        // After a failed or cancelled copy, the partly written target is deleted, and its folder
        // too if that leaves the folder empty.
        deleteFile(targetPath);
        return null;
    }

    /**
     * Uses an 8 KB buffer with cancellation polled before each write; the finally block closes
     * both streams on every exit, including the early cancel return.
     */
    private static boolean copy(String source, String target, FileOperationTask fileOperationTask) {
        FileOutputStream outputStream = null;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(source);
            outputStream = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                if (FileOperationTask.checkCancelled(fileOperationTask)) {
                    return false;
                }
                outputStream.write(buffer, 0, read);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
