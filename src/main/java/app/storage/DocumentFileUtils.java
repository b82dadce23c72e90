/*
 * Turns file-system paths on the second storage volume into document URIs under the tree id stored
 * in DocumentUriStore, then works through DocumentFile and DocumentsContract to create folder
 * chains, delete files and copy or move files onto that volume. buildDocumentUri is the hub:
 * getDocumentFile, createDirectories and copyFile all depend on it. With no stored tree id, or
 * fewer than two known volumes, these operations do nothing or report failure. Deleting a
 * directory goes file by file over the paths DualGalleriesStore lists, and long loops poll
 * FileOperationTask for cancellation.
 */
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
    public static String buildDocumentUri(Context context, String path) {
        String result;
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        List volumes = StorageUtils.getVolumes(context);
        String documentUri = DocumentUriStore.getInstance().getDocumentUri();
        if (volumes == null || volumes.size() < 2 || TextUtils.isEmpty(documentUri)) {
            return null;
        }
        // The card root itself gets a trailing separator so that the stripped remainder is "%2F"
        // rather than empty, which would return null below.
        if (((String) volumes.get(1)).equals(path)) {
            path = path + File.separator;
        }
        try {
            // A path shorter than the card root makes substring throw; the exception is only
            // logged and path stays unstripped.
            path = path.substring(((String) volumes.get(1)).length()).replaceAll(File.separator, "%2F");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String[] split = documentUri.split("%3A");
        if (split.length == 0) {
            return null;
        }
        if (split.length == 1) {
            result = "content://com.android.externalstorage.documents/tree/" + documentUri + "/document/" + documentUri + path;
        } else if (split.length != 2) {
            result = null;
        } else {
            String treePath = split[1];
            int indexOf = path.indexOf(treePath);
            // For a stored id such as "VOL%3ADCIM" the tree covers the DCIM folder. With
            // "%2FDCIM%2Fa.jpg", "DCIM" is found at index 3, everything through it is dropped, and
            // "%2Fa.jpg" is appended to the id. A path not containing the tree folder name gives
            // null.
            result = indexOf >= 0 ? "content://com.android.externalstorage.documents/tree/" + documentUri + "/document/" + documentUri + path.substring(indexOf + treePath.length()) : null;
        }
        Logger.debug(TAG, "--->>> 拼接后操作路径：" + result);
        return result;
    }

    /**
     * path must lie under the card root. Its remainder is split on "/" and walked from the tree
     * root, reusing each existing child and creating missing ones; if a creation returns null, the
     * remaining names are skipped, so the chain can stop partway.
     */
    public static void createDirectories(Context context, String path) {
        DocumentFile document;
        String sdCardRoot = StorageUtils.getSdCardPath(context) + File.separator;
        String[] split = path.substring(sdCardRoot.length()).split("/");
        String treeUri = buildDocumentUri(context, sdCardRoot);
        try {
            // Any failure building the tree document leaves document null, so nothing is created.
            document = DocumentFile.fromTreeUri(context, Uri.parse(treeUri));
        } catch (Exception e) {
            e.printStackTrace();
            document = null;
        }
        if (document != null) {
            for (String name : split) {
                if (!TextUtils.isEmpty(name) && document != null) {
                    DocumentFile child = document.findFile(name);
                    if (child == null) {
                        child = document.createDirectory(name);
                    }
                    document = child;
                }
            }
            if (document != null) {
                document.exists();
            }
        }
    }

    /**
     * Checks the local parent through java.io, where a null listing counts as empty, but deletes
     * it through its document URI. Only the immediate parent is tried.
     */
    private static void deleteEmptyParent(Context context, File file) {
        File[] files;
        if (file != null) {
            File parent = new File(file.getParent());
            if (parent.exists() && ((files = parent.listFiles()) == null || files.length == 0)) {
                DocumentFile document = getDocumentFile(context, parent.getPath());
                if (document != null) {
                    document.delete();
                }
            }
        }
    }

    /**
     * Directories are not removed as a whole: each file that DualGalleriesStore lists for the path
     * is deleted separately, and true means at least one succeeded. Cancellation returns false
     * even after some files are gone, as does an empty listing.
     */
    public static boolean delete(Context context, String path, FileOperationTask fileOperationTask) {
        boolean result;
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        if (!file.isDirectory()) {
            return deleteFile(context, path);
        }
        int deleted = 0;
        List<String> paths = DualGalleriesStore.getInstance().getFilePaths(path);
        if (paths != null && !paths.isEmpty()) {
            for (String filePath : paths) {
                if (FileOperationTask.checkCancelled(fileOperationTask)) {
                    return false;
                }
                if (deleteFile(context, filePath)) {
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
        return false;
    }

    /**
     * The file must still exist locally before the document delete is tried; a successful delete
     * then prunes its parent if that leaves it empty.
     */
    private static boolean deleteFile(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        DocumentFile document = getDocumentFile(context, path);
        if (document == null || !document.delete()) {
            return false;
        }
        deleteEmptyParent(context, file);
        return true;
    }

    private static DocumentFile getDocumentFile(Context context, String path) {
        String documentUri;
        if (!TextUtils.isEmpty(path) && (documentUri = buildDocumentUri(context, path)) != null && !TextUtils.isEmpty(documentUri)) {
            return DocumentFile.fromSingleUri(context, Uri.parse(documentUri));
        }
        return null;
    }

    /**
     * Copies through the storage provider into target's parent folder. The new document is named
     * after the source file, not after target, with a MIME type guessed from that name. Returns
     * target's path on success, and null on any failure, on cancellation, or for a move whose
     * source and target share a folder.
     */
    public static String copyFile(Context context, File file, File target, boolean isMove, FileOperationTask fileOperationTask) {
        Uri uri;
        DocumentFile document;
        if (!file.exists()) {
            return null;
        }
        String path = file.getPath();
        String targetDir = target.getParent();
        if (isMove && file.getParent().equals(targetDir)) {
            return null;
        }
        String name = FilePathUtils.getFileName(path);
        String mimeType = MimeTypes.forFileName(path).mimeType;
        String parentUri = buildDocumentUri(context, targetDir);
        // Missing target folders are created first, so that createDocument has an existing parent
        // document.
        if (!target.getParentFile().exists()) {
            if (FileOperationTask.checkCancelled(fileOperationTask)) {
                return null;
            }
            createDirectories(context, targetDir);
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
                // Copies in 1 KB chunks. Cancellation is checked before every write, and the
                // finally block then deletes the half-written document because done is still
                // false.
                byte[] buffer = new byte[1024];
                int read;
                while ((read = fileInputStream.read(buffer, 0, 1024)) != -1) {
                    if (fileOperationTask != null && FileOperationTask.checkCancelled(fileOperationTask)) {
                        return null;
                    }
                    outputStream.write(buffer, 0, read);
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
            // Any exit without a complete copy, whether an exception or a cancellation, removes
            // the created document so that no partial file remains.
            if (!done) {
                document.delete();
            }
        }
        if (!done) {
            return null;
        }
        // A move removes the source once the copy is complete.
        if (isMove && !LocalFileUtils.delete(path, null)) {
            // If plain java.io deletion of the source fails, the source is deleted through its
            // document URI instead; the copy is reported as done either way.
            delete(context, path, null);
        }
        return target.getPath();
    }
}
