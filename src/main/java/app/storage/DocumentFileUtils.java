package app.storage;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import app.fileop.FileOperationTask;
import androidx.documentfile.provider.DocumentFile;
import gallery.DualGalleriesStore;
import media.MimeTypes;
import util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.List;

public abstract class DocumentFileUtils {
    private static final String TAG = "quinn_" + DocumentFileUtils.class.getSimpleName();

    /* Maps a path on the SD card to a document URI below the granted tree URI. */
    public static String buildDocumentUri(Context context, String str) {
        String str2;
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        List sdCardPath = StorageUtils.getVolumes(context);
        String documentUri = DocumentUriStore.getInstance().getDocumentUri();
        if (sdCardPath == null || sdCardPath.size() < 2 || TextUtils.isEmpty(documentUri)) {
            return null;
        }
        if (((String) sdCardPath.get(1)).equals(str)) {
            str = str + File.separator;
        }
        try {
            str = str.substring(((String) sdCardPath.get(1)).length()).replaceAll(File.separator, "%2F");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String[] split = documentUri.split("%3A");
        if (split.length == 0) {
            return null;
        }
        if (split.length == 1) {
            str2 = "content://com.android.externalstorage.documents/tree/" + documentUri + "/document/" + documentUri + str;
        } else if (split.length != 2) {
            str2 = null;
        } else {
            String str3 = split[1];
            int indexOf = str.indexOf(str3);
            str2 = indexOf >= 0 ? "content://com.android.externalstorage.documents/tree/" + documentUri + "/document/" + documentUri + str.substring(indexOf + str3.length()) : null;
        }
        Logger.debug(TAG, "--->>> 拼接后操作路径：" + str2);
        return str2;
    }

    public static void createDirectories(Context context, String str) {
        DocumentFile document;
        String sdCardRoot = StorageUtils.getSdCardPath(context) + File.separator;
        String[] split = str.substring(sdCardRoot.length()).split("/");
        String treeUri = buildDocumentUri(context, sdCardRoot);
        try {
            document = DocumentFile.fromTreeUri(context, Uri.parse(treeUri));
        } catch (Exception e) {
            e.printStackTrace();
            document = null;
        }
        if (document != null) {
            for (String str2 : split) {
                if (!TextUtils.isEmpty(str2) && document != null) {
                    DocumentFile child = document.findFile(str2);
                    if (child == null) {
                        child = document.createDirectory(str2);
                    }
                    document = child;
                }
            }
            if (document != null) {
                document.exists();
            }
        }
    }

    private static void deleteEmptyParent(Context context, File file) {
        File[] files;
        if (file != null) {
            File file2 = new File(file.getParent());
            if (file2.exists() && ((files = file2.listFiles()) == null || files.length == 0)) {
                DocumentFile document = getDocumentFile(context, file2.getPath());
                if (document != null) {
                    document.delete();
                }
            }
        }
    }

    public static boolean delete(Context context, String str, FileOperationTask fileOperationTask) {
        boolean z;
        File file = new File(str);
        if (!file.exists()) {
            return false;
        }
        if (!file.isDirectory()) {
            return deleteFile(context, str);
        }
        int i = 0;
        List<String> paths = DualGalleriesStore.getInstance().getFilePaths(str);
        if (paths != null && !paths.isEmpty()) {
            for (String str2 : paths) {
                if (FileOperationTask.checkCancelled(fileOperationTask)) {
                    return false;
                }
                if (deleteFile(context, str2)) {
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
        return false;
    }

    private static boolean deleteFile(Context context, String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        File file = new File(str);
        if (!file.exists()) {
            return false;
        }
        DocumentFile document = getDocumentFile(context, str);
        if (document == null || !document.delete()) {
            return false;
        }
        deleteEmptyParent(context, file);
        return true;
    }

    private static DocumentFile getDocumentFile(Context context, String str) {
        String documentUri;
        if (!TextUtils.isEmpty(str) && (documentUri = buildDocumentUri(context, str)) != null && !TextUtils.isEmpty(documentUri)) {
            return DocumentFile.fromSingleUri(context, Uri.parse(documentUri));
        }
        return null;
    }

    public static String copyFile(Context context, File file, File file2, boolean z, FileOperationTask fileOperationTask) {
        Uri uri;
        DocumentFile document;
        if (!file.exists()) {
            return null;
        }
        String path = file.getPath();
        String path2 = file2.getParent();
        if (z && file.getParent().equals(path2)) {
            return null;
        }
        String name = FilePathUtils.getFileName(path);
        String mimeType = MimeTypes.forFileName(path).mimeType;
        String parentUri = buildDocumentUri(context, path2);
        if (!file2.getParentFile().exists()) {
            if (FileOperationTask.checkCancelled(fileOperationTask)) {
                return null;
            }
            createDirectories(context, path2);
        }
        ContentResolver contentResolver = context.getContentResolver();
        try {
            if (FileOperationTask.checkCancelled(fileOperationTask)) {
                return null;
            }
            uri = DocumentsContract.createDocument(contentResolver, Uri.parse(parentUri), mimeType, name);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (uri == null) {
            return null;
        }
        document = DocumentFile.fromSingleUri(context, uri);
        if (document == null) {
            return null;
        }
        FileInputStream fileInputStream = null;
        OutputStream outputStream = null;
        boolean done = false;
        try {
            fileInputStream = new FileInputStream(file);
            outputStream = contentResolver.openOutputStream(document.getUri());
            if (outputStream != null) {
                byte[] bArr = new byte[1024];
                int read;
                while ((read = fileInputStream.read(bArr, 0, 1024)) != -1) {
                    if (fileOperationTask != null && FileOperationTask.checkCancelled(fileOperationTask)) {
                        return null;
                    }
                    outputStream.write(bArr, 0, read);
                }
                done = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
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
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!done) {
                document.delete();
            }
        }
        if (!done) {
            return null;
        }
        // A move removes the source once the copy is complete.
        if (z && !LocalFileUtils.delete(path, null)) {
            delete(context, path, null);
        }
        return file2.getPath();
    }
}
