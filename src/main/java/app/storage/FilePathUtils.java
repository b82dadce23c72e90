package app.storage;

import android.text.TextUtils;

import com.app.library.AESUtil;

import app.util4.FileUtil;

import java.io.File;

public abstract class FilePathUtils {
    public static int getPathHash(String str) {
        return new File(str).getPath().toLowerCase().hashCode();
    }

    public static String convertName(String str, boolean encrypt) {
        File file = new File(str);
        String parent = file.getParent();
        String name = file.getName();
        if (encrypt) {
            name = AESUtil.encryptHex(name);
        } else {
            name = AESUtil.decryptHex(name);
        }
        return parent + File.separator + name;
    }

    public static String getFileName(String str) {
        if (!TextUtils.isEmpty(str)) {
            return new File(str).getName();
        }
        return null;
    }

    public static String getParentName(String str) {
        if (!TextUtils.isEmpty(str)) {
            String parent = new File(str).getParent();
            return parent.substring(parent.lastIndexOf(File.separator) + 1);
        }
        return null;
    }

    public static String getUniqueEncryptedPath(String str) {
        String path = convertName(str, true);
        String dir = getDirectory(str);
        String baseName = FileUtil.getFileNameNoExt(str);
        String extension = FileUtil.getExtension(str, true);
        int index = 0;
        while (new File(path).exists()) {
            index++;
            path = convertName(dir + File.separator + baseName + "_" + index + extension, true);
        }
        return path;
    }

    public static String getUniqueDecryptedPath(String str) {
        String path = convertName(str, false);
        String dir = getDirectory(path);
        String baseName = FileUtil.getFileNameNoExt(path);
        String extension = FileUtil.getExtension(path, true);
        int index = 0;
        while (new File(path).exists()) {
            index++;
            path = dir + File.separator + baseName + "_" + index + extension;
        }
        return path;
    }

    public static String getDirectory(String str) {
        File file = new File(str);
        if (file.isDirectory() || str.endsWith(File.separator)) {
            return file.getPath();
        }
        return file.getParent();
    }
}
