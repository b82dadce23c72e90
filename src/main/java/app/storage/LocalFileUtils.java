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
    private static void deleteEmptyParent(File file) {
        File[] files;
        if (file != null) {
            try {
                File file2 = new File(file.getParent());
                if (file2.exists() && ((files = file2.listFiles()) == null || files.length == 0)) {
                    file2.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean delete(String str, FileOperationTask fileOperationTask) {
        boolean z;
        File file = new File(str);
        if (!file.exists()) {
            return false;
        }
        if (!file.isDirectory()) {
            return deleteFile(str);
        }
        int i = 0;
        List<String> paths = DualGalleriesStore.getInstance().getFilePaths(str);
        if (paths == null || paths.isEmpty()) {
            return false;
        }
        for (String str2 : paths) {
            if (FileOperationTask.checkCancelled(fileOperationTask)) {
                return false;
            }
            if (deleteFile(str2)) {
                i++;
            }
        }
        if (i > 0) {
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    private static boolean deleteFile(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        File file = new File(str);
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

    public static String copyFile(Context context, File file, File file2, boolean z, FileOperationTask fileOperationTask) {
        if (!file.exists() || !file2.exists()) {
            return null;
        }
        String path = file.getPath();
        String path2 = file2.getPath();
        if (z && file.getParent().equals(file2.getParent())) {
            return file.renameTo(file2) ? path2 : null; // a move within one folder is a rename
        }
        if (copy(path, path2, fileOperationTask)) {
            if (z && !delete(path, null)) {
                DocumentFileUtils.delete(context, path, fileOperationTask);
            }
            return path2;
        }
        deleteFile(path2);
        return null;
    }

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
