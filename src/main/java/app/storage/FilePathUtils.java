/*
 * String helpers over file paths: hashing, name extraction, and swapping a file's name for its AES
 * hex-encrypted or decrypted form while keeping the parent directory. The unique-path methods
 * combine these with FileUtil's name and extension helpers, appending _1, _2 and so on until no
 * file exists at the result.
 */
package app.storage;

import android.text.TextUtils;

import com.app.library.AESUtil;

import app.util4.FileUtil;

import java.io.File;

public abstract class FilePathUtils {
    /**
     * Case-insensitive key: File normalises the path, for example dropping a trailing separator,
     * before lowercasing, so "/A/B/" and "/a/b" hash the same.
     */
    public static int getPathHash(String path) {
        return new File(path).getPath().toLowerCase().hashCode();
    }

    public static String convertName(String path, boolean encrypt) {
        File file = new File(path);
        String parent = file.getParent();
        String name = file.getName();
        if (encrypt) {
            name = AESUtil.encryptHex(name);
        } else {
            name = AESUtil.decryptHex(name);
        }
        return parent + File.separator + name;
    }

    public static String getFileName(String path) {
        if (!TextUtils.isEmpty(path)) {
            return new File(path).getName();
        }
        return null;
    }

    public static String getParentName(String path) {
        if (!TextUtils.isEmpty(path)) {
            String parent = new File(path).getParent();
            // Gives only the last segment of the parent, for example "b" for "/a/b/c.txt".
            return parent.substring(parent.lastIndexOf(File.separator) + 1);
        }
        return null;
    }

    /**
     * The suffix is added to the plain name before encrypting, so the candidates are the
     * encryptions of the original name, then of baseName_1 plus extension, then baseName_2, and so
     * on.
     */
    public static String getUniqueEncryptedPath(String source) {
        String path = convertName(source, true);
        String dir = getDirectory(source);
        String baseName = FileUtil.getFileNameNoExt(source);
        String extension = FileUtil.getExtension(source, true);
        int index = 0;
        while (new File(path).exists()) {
            index++;
            path = convertName(dir + File.separator + baseName + "_" + index + extension, true);
        }
        return path;
    }

    /**
     * Decrypts first and suffixes the decrypted name in the clear, so name clashes are resolved
     * among plain names.
     */
    public static String getUniqueDecryptedPath(String source) {
        String path = convertName(source, false);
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

    /**
     * A path ending in a separator counts as a directory even if nothing exists there.
     */
    public static String getDirectory(String path) {
        File file = new File(path);
        if (file.isDirectory() || path.endsWith(File.separator)) {
            return file.getPath();
        }
        return file.getParent();
    }
}
