/*
 * Keeps the system media index in step with file operations the app performs on disk: it looks up
 * a path's row id and content URI, deletes rows, lists the rows of a folder, and rewrites a row's
 * path and folder fields after a move. All row matching goes through the DATA column, so every
 * method expects the same absolute path the index stored. Instance methods share one
 * ContentResolver taken from the tracked Application, and updateMediaEntry always ends by asking
 * the media scanner to rescan both the old and the new path.
 */
package app.media2;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import app.core2.ActivityTracker;
import app.core2.ViewUtils;
import app.storage.FilePathUtils;
import app.rate.AppUtils;

public final class MediaStoreHelper {
    public static volatile MediaStoreHelper instance;

    /**
     * Generic external collection used for id lookups, bucket queries and path updates, and as the
     * fallback collection when a path's media type is not 1, 2 or 4.
     */
    public static final Uri FILES_URI = MediaStore.Files.getContentUri("external");

    public static final Uri IMAGES_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    public static final Uri VIDEOS_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    public static final Uri AUDIO_URI = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

    static {
        "quinn_".concat(MediaStoreHelper.class.getSimpleName());
    }

    public final Application application;
    public final ContentResolver contentResolver;

    /**
     * Builds the helper on first use; the second null check inside the lock stops two threads that
     * both saw null from each creating one.
     */
    public static MediaStoreHelper getInstance() {
        if (instance == null) {
            synchronized (MediaStoreHelper.class) {
                if (instance == null) {
                    instance = new MediaStoreHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Finds the index row whose DATA equals path and returns its _ID, or 0 when nothing matches,
     * which getMediaUri treats as "not indexed".
     */
    public static long queryMediaId(Context context, String path) {
        Cursor cursor;
        long fileId = 0L;
        try {
            cursor = context.getContentResolver().query(FILES_URI, new String[]{MediaStore.Files.FileColumns._ID}, MediaStore.Files.FileColumns.DATA + "=?", new String[]{path}, null);
            if (cursor != null) {
                // When several rows share the path, each iteration overwrites fileId, so the last
                // row returned wins.
                while (cursor.moveToNext()) {
                    String fileIdColString = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                    fileId = Long.parseLong(fileIdColString);
                }

                cursor.close();
            }
        } catch (NumberFormatException exception) {
            // A non-numeric id is logged and swallowed, and the id read so far (0 if none) is
            // returned.
            exception.printStackTrace();
        }
        return fileId;
    }

    /**
     * Turns a path into a content URI on the storage volume that holds it, choosing the collection
     * by media type: 1 audio, 2 video, 4 images, anything else the generic files collection. For
     * example, a video row with id 42 becomes that volume's video collection URI with 42 appended.
     * Returns null when the path has no index row.
     */
    public static Uri getMediaUri(Context context, String path) {
        long fileId = queryMediaId(context, path);
        if (fileId != 0) {
            int mediaType = media.MimeTypes.forFileName(path).category;
            Uri baseUri;
            if (mediaType == 1) {
                baseUri = MediaStore.Audio.Media.getContentUri(AppUtils.getStorageVolumeName(context, path));
            } else if (mediaType == 2) {
                baseUri = MediaStore.Video.Media.getContentUri(AppUtils.getStorageVolumeName(context, path));
            } else if (mediaType == 4) {
                baseUri = MediaStore.Images.Media.getContentUri(AppUtils.getStorageVolumeName(context, path));
            } else {
                baseUri = MediaStore.Files.getContentUri(AppUtils.getStorageVolumeName(context, path));
            }
            return ContentUris.withAppendedId(baseUri, fileId);
        }
        return null;
    }

    /**
     * Relies on ActivityTracker already holding the Application; getInstance must not be called
     * before that.
     */
    public MediaStoreHelper() {
        this.application = ActivityTracker.getInstance().getApplication();
        this.contentResolver = application.getContentResolver();
    }

    /**
     * Removes index rows whose DATA equals targetPath from the external collection picked by media
     * type, with the same 1/2/4 mapping as getMediaUri. Only the index is touched here, and any
     * failure is logged rather than thrown.
     */
    public void deleteFromMediaStore(String targetPath) {
        try {
            int mediaType = media.MimeTypes.forFileName(targetPath).category;
            Uri mediaUri;

            if (mediaType == 1) {
                mediaUri = AUDIO_URI;
            } else if (mediaType == 2) {
                mediaUri = VIDEOS_URI;
            } else if (mediaType == 4) {
                mediaUri = IMAGES_URI;
            } else {
                mediaUri = FILES_URI;
            }

            contentResolver.delete(mediaUri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{targetPath});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the DATA paths of every row in the folder's bucket, or an empty list when nothing
     * matches or the query fails. File.getPath() drops a trailing separator, so "/sdcard/Music/"
     * and "/sdcard/Music" hash to the same bucket id.
     */
    public ArrayList<String> listFilesInFolder(String destinationPath) {
        ArrayList<String> arrayList = new ArrayList<>();
        Cursor cursor = null;
        // Bucket ids are the hash of the lower-cased folder path.
        long targetBucketId = new File(destinationPath).getPath().toLowerCase().hashCode();
        try {
            cursor = contentResolver.query(FILES_URI, new String[]{MediaStore.Files.FileColumns.DATA}, MediaStore.Files.FileColumns.BUCKET_ID + "=?", new String[]{String.valueOf(targetBucketId)}, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    arrayList.add(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally so the cursor is closed even when the query or a read throws.
            ViewUtils.closeCursor(cursor);
        }
        return arrayList;
    }

    /**
     * Picks folder or single-file mode from whether destinationPath is an existing directory at
     * call time; a destination that does not exist yet is handled as a single file's new path.
     */
    public void moveFile(String filePath, String destinationPath) {
        boolean isMoveFolder = new File(destinationPath).isDirectory();
        if (isMoveFolder) {
            // Every entry of the source folder's bucket is moved into the target directory.
            ArrayList<String> arrayList = listFilesInFolder(filePath);
            if (!arrayList.isEmpty()) {
                Iterator<String> it = arrayList.iterator();
                while (it.hasNext()) {
                    String path = it.next();
                    updateMediaEntry(path, destinationPath);
                }
            }
        } else {
            updateMediaEntry(filePath, destinationPath);
        }
    }

    /**
     * Rewrites one row, matched by its old path, so it points at the new location with a
     * recomputed bucket id, title, display name and bucket display name. Empty input returns at
     * once, with no update and no rescan.
     */
    public void updateMediaEntry(String filePath, String destinationPath) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(destinationPath)) {
            return;
        }

        try {
            File srcFile = new File(filePath);
            File destFile = new File(destinationPath);

            long newBucketId;
            // A directory destination keeps the source file name inside it: moving "/a/b/song.mp3"
            // to "/c" yields DATA "/c/song.mp3" with the bucket id hashed from "/c". Otherwise
            // destinationPath is already the full new path and the bucket comes from its parent.
            if (destFile.isDirectory()) {
                newBucketId = new File(destinationPath).getPath().toLowerCase().hashCode();
                destinationPath = destFile.getPath() + File.separator + srcFile.getName();
            } else {
                String parentDir = destFile.getParent();
                newBucketId = new File(parentDir).getPath().toLowerCase().hashCode();
            }

            String[] selectionArgs = {filePath};
            ContentValues values = new ContentValues();
            values.put(MediaStore.Files.FileColumns.DATA, destinationPath);
            values.put(MediaStore.Files.FileColumns.BUCKET_ID, newBucketId);
            values.put(MediaStore.Files.FileColumns.TITLE, ViewUtils.getFileName(destinationPath, false));
            values.put(MediaStore.Files.FileColumns.DISPLAY_NAME, FilePathUtils.getFileName(destinationPath));

            String newBucketName = null;
            // The bucket display name is the last segment of the new parent folder, so
            // "/c/song.mp3" gives "c".
            if (!TextUtils.isEmpty(destinationPath)) {
                String parent = new File(destinationPath).getParent();
                newBucketName = parent.substring(parent.lastIndexOf(File.separator) + 1);
            }
            values.put(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME, newBucketName);
            values.toString();

            // The WHERE clause still uses the old filePath, because that is the value the row
            // holds until this update succeeds.
            contentResolver.update(FILES_URI, values, MediaStore.Files.FileColumns.DATA + "=?", selectionArgs);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so both paths are rescanned even when the update throws;
            // destinationPath has already been widened to the full file path in the directory
            // case.
            MediaScannerConnection.scanFile(application, new String[]{filePath, destinationPath}, null, null);
        }
    }

}
