/*
 * Keeps Android's media store in step with files on shared storage. It looks up row ids by
 * absolute path, builds content URIs from them, deletes rows, lists the paths in a folder's
 * bucket, clears a row's media type and rewrites rows after a file or folder move. Lookups and
 * updates match the _data column of the external files table, while deletes pick a table by file
 * extension through MimeTypes. syncPath fans a folder move out to updateMediaEntry for each listed
 * entry, and updateMediaEntry ends by asking the media scanner to rescan the old and new paths.
 */
package media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lb.library.AppActivityTracker;

import app.util4.FileUtil;
import app.util4.IoUtils;
import util.Logger;

import app.storage.FilePathUtils;
import app.storage.MediaStoreUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaStoreHelper {

    private final static String tag = "morgan_" + MediaStoreHelper.class.getSimpleName();
    private static volatile MediaStoreHelper instance;

    public static final Uri filesUri = MediaStore.Files.getContentUri("external");
    public static final Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    public static final Uri videosUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    public static final Uri audioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

    private static final String[] imageColumns = {
            "_id","title","_display_name","bucket_id","bucket_display_name","_data","mime_type","datetaken","_size",
            "width","height","latitude","longitude","orientation"
    };
    /**
     * The Lite projections are the same as the full ones minus latitude and longitude.
     */
    private static final String[] imageColumnsLite = {
            "_id","title","_display_name","bucket_id","bucket_display_name","_data","mime_type","datetaken","_size",
            "width","height","orientation"
    };
    private static final String[] videoColumns = {
            "_id","title","_display_name","bucket_id","bucket_display_name","_data","mime_type","datetaken","_size",
            "width","height","latitude","longitude","duration","resolution","bookmark"
    };
    private static final String[] videoColumnsLite = {
            "_id","title","_display_name","bucket_id","bucket_display_name","_data","mime_type","datetaken","_size",
            "width","height","duration","resolution","bookmark"
    };
    private static final String[] audioColumns = {
            "_id","title","_display_name","_data","mime_type","_size","duration","bookmark","album","artist"
    };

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

    private final Context context;
    private final ContentResolver contentResolver;

    public MediaStoreHelper() {
        context = AppActivityTracker.getInstance().getApplication();
        contentResolver = context.getContentResolver();
    }

    // type is a MimeTypes category: 1 audio, 2 video, 4 image
    private Uri getUriForType(int type) {
        // Categories 3, 5, 6 and 7 (document, application, archive, unknown), and any other value,
        // fall back to the generic files table.
        switch (type) {
            case 4:
                return imagesUri;
            case 2:
                return videosUri;
            case 1:
                return audioUri;
            default:
                return filesUri;
        }
    }

    /**
     * Returns null when the path has no row. The id comes from the files table, and
     * MediaStoreUtils.getFilesUri chooses the base URI it is appended to.
     */
    public static Uri findContentUri(Context context, String path) {
        long id = queryMediaId(context, path);

        Uri uri = null;
        if (id != 0) {
            Uri baseUri = MediaStoreUtils.getFilesUri(context, path);
            uri = ContentUris.withAppendedId(baseUri, id);
        }

        return uri;
    }

    /**
     * Returns 0 when the path is not indexed or the query gives no cursor; findContentUri and
     * findMediaUri treat 0 as not found.
     */
    public static long queryMediaId(Context context, String path) {
        long id = 0;
        try {
            Cursor cursor = context.getContentResolver().query(filesUri, new String[]{"_id"},
                    "_data=?",
                    new String[]{path}, null);
            if (cursor == null) {
                return id;
            }
            // If several rows share the path, the id of the last row read wins.
            while (cursor.moveToNext()) {
                id = Long.parseLong(cursor.getString(cursor.getColumnIndex("_id")));
            }
            cursor.close();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return id;
    }

	/**
	 * Same lookup as findContentUri, but the id is appended to the base URI from
	 * MediaStoreUtils.getMediaUri.
	 */
	public static Uri findMediaUri(Context context, String path) {
		long id = queryMediaId(context, path);
		if (id != 0) {
			Uri baseUri = MediaStoreUtils.getMediaUri(context, path);
			return ContentUris.withAppendedId(baseUri, id);
		}
        return null;
	}

    /**
     * 删除媒体资料库中的文件
     *
     * @param path 文件完整路径
     * @return true-删除成功 false-删除失败
     */
    public boolean deleteByPath(String path) {
        int row = 0;
        try {
            // The table is chosen by extension and the row by exact path. For example, song.mp3 is
            // category 1 and so uses the audio table, while report.pdf is category 3 and uses the
            // files table.
            row = contentResolver.delete(getUriForPath(path), MediaStore.Files.FileColumns
                    .DATA + "=?", new String[]{path});
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the resolver is reported as false instead of being thrown on.
            return false;
        }
        return row > 0;
    }

    /**
     * 根据文件路径同媒体资料库URI
     *
     * @param path 文件完整路径
     * @return Uri
     */
    public Uri getUriForPath(String path) {
        MimeTypes.MimeType mt = MimeTypes.forFileName(path);
        int type = mt.category;
        return getUriForType(type);
    }

    /**
     * 获取某个bucket下所有路径
     *
     * @param dirPath bucket路径
     * @return 文件路径列表
     */
    public List<String> listPathsInBucket(String dirPath) {
        List<String> pathList = new ArrayList<>();
        // Rows are matched by bucket id, so the hash from FilePathUtils.getPathHash must equal the
        // bucket id the media store holds for that folder. An empty list means no match or a
        // failed query.
        long key = FilePathUtils.getPathHash(dirPath);
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(filesUri, new String[]{MediaStore.Files
                            .FileColumns.DATA},
                    MediaStore.Files.FileColumns.BUCKET_ID + "=?", new String[]{String
                            .valueOf(key)}, null);
            if (cursor == null) {
                return pathList;
            }
            while (cursor.moveToNext()) {
                pathList.add(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns
                        .DATA)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the cursor on every path, including after an exception.
            IoUtils.closeQuietly(cursor, null);
        }

        return pathList;
    }

    /**
     * 更新媒体库文件字段
     *
     * @param fromPath 文件移动前的路径
     * @param toPath   文件移动后的路径
     */
    public void syncPath(String fromPath, String toPath) {
        // isDirectory checks the disk, so the move must already have happened. For a folder, each
        // path indexed under fromPath's bucket is moved into toPath: /a/x.jpg with toPath /b
        // becomes /b/x.jpg. Otherwise the single row is rewritten.
        File toFile = new File(toPath);
        if (toFile.isDirectory()) {
            List<String> pathList = listPathsInBucket(fromPath);
            if (pathList != null && !pathList.isEmpty()) {
                for (String path : pathList) {
                    updateMediaEntry(path, toPath);
                }
            }
        } else {
            updateMediaEntry(fromPath, toPath);
        }
    }

    /**
     * 重置媒体类型
     *
     * @param toPath 文件路径
     * @return true-重置成功
     */
    public boolean resetMediaType(String toPath) {
        //重置媒体类型
        int row = 0;
        try {
            ContentValues values = new ContentValues();
            // 0 is the media store's value for a file that is not media.
            values.put("media_type", 0);
            String[] path = new String[]{toPath};
            row = contentResolver.update(filesUri, values, "_data=?", path);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // True only if at least one row with that exact path changed.
        return row > 0;

    }

    public void updateMediaEntry(String fromPath, String toPath) {
        // Empty paths return here, before the try, so no rescan is requested for them.
        if (TextUtils.isEmpty(fromPath) || TextUtils.isEmpty(toPath)) {
            return;
        }

        try {
            File fromFile = new File(fromPath);
            File toFile = new File(toPath);
            long bucketId;
            // For a folder target, the new path is built from the source file's name and the
            // bucket is the hash of the folder: fromPath /a/x.jpg with toPath /b gives /b/x.jpg in
            // bucket hash(/b). For a file target, the bucket is the hash of its parent folder.
            if (toFile.isDirectory()) {
                bucketId = FilePathUtils.getPathHash(toPath);
                toPath = toFile.getPath() + File.separator + fromFile.getName();
            } else {
                bucketId = FilePathUtils.getPathHash(toFile.getParent());
            }

            // 更新媒体库
            String[] path = new String[]{fromPath};

            ContentValues values = new ContentValues();
            values.put(MediaStore.Files.FileColumns.DATA, toPath);
            values.put(MediaStore.Files.FileColumns.BUCKET_ID, bucketId);
            // Title, display name and bucket display name are all derived from the final path, so
            // the row describes its new location.
            values.put(MediaStore.MediaColumns.TITLE, FileUtil.getFileNameNoExt(toPath));
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, FilePathUtils.getFileName(toPath));
            values.put(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME, FilePathUtils
                    .getParentName(toPath));

            Logger.log(tag, "--->>> 更新媒体库文件：" + values.toString());

            // Matches the row by its old path in the generic files table, which covers every media
            // kind.
            int rt = contentResolver.update(filesUri, values, "_data=?", path);

            if (rt > 0)
                Logger.log(tag, "--->>> 更新媒体库文件成功");
            else
                Logger.log(tag, "--->>> 更新媒体库文件失败");

        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(tag, "--->>> 更新媒体库文件异常");
        } finally {
            Logger.log(tag, "--->>> 同步文件");
            // 同步文件
            MediaScannerConnection.scanFile(context, new String[]{fromPath, toPath}, null, null);
        }
    }
}
