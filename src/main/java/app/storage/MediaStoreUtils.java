/*
 * Bridges file paths to MediaStore. It picks the external volume name and content URI for a path,
 * rewrites the display name, relative path or lyric metadata on an existing row, and checks or
 * requests all-files access. The update methods count a path that already exists on disk as
 * success even when the row update changes nothing or throws, so callers get true whenever the
 * file is in place.
 */
package app.storage;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import media.MimeTypes;
import task.dialog.TaskInfo;

import java.io.File;

public abstract class MediaStoreUtils {
    /**
     * Environment.isExternalStorageLegacy needs API 29 and isExternalStorageManager needs API 30,
     * so this must only run on those levels or later.
     */
    public static boolean hasAllFilesAccess() {
        return Environment.isExternalStorageLegacy() || Environment.isExternalStorageManager();
    }

    /**
     * The display name comes from the task's summary path, and success is judged by that path
     * existing. The name and summary paths are both handed to the scanner, which runs
     * asynchronously; the empty listener means the result never waits for the scan.
     */
    public static boolean updateLyricFile(Context context, Uri uri, TaskInfo myTaskInfo) {
        int updated;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_display_name", FilePathUtils.getFileName(myTaskInfo.getSummary()));
            contentValues.put("media_type", 5);
            contentValues.put("mime_type", "application/lrc");
            updated = context.getContentResolver().update(uri, contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            updated = 0;
        }
        MediaScannerConnection.scanFile(context, new String[]{myTaskInfo.getName(), myTaskInfo.getSummary()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri scannedUri) {
                    }
                });
        return updated > 0 || new File(myTaskInfo.getSummary()).exists();
    }

    public static boolean updateNameAndPath(Context context, Uri uri, String path) {
        int updated;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_display_name", FilePathUtils.getFileName(path));
            // relative_path is the folder relative to its volume root, for example "Music/Albums"
            // for ".../Music/Albums/x.mp3".
            contentValues.put("relative_path", StorageUtils.getRelativeDir(context, path));
            updated = context.getContentResolver().update(uri, contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            updated = 0;
        }
        return updated > 0 || new File(path).exists();
    }

    /**
     * Opens the system page for this package's all-files permission; a failure, such as no
     * activity to handle the intent, is only logged.
     */
    public static void requestAllFilesAccess(Activity activity, int requestCode) {
        try {
            Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Uri getFilesUri(Context context, String path) {
        return MediaStore.Files.getContentUri(getVolumeName(context, path));
    }

    public static Uri getMediaUri(Context context, String path) {
        // MimeTypes categories 1, 2 and 4 select the audio, video and images tables; any other
        // category falls back to the generic files table.
        int type = MimeTypes.forFileName(path).category;
        if (type == 1) {
            return MediaStore.Audio.Media.getContentUri(getVolumeName(context, path));
        }
        if (type == 2) {
            return MediaStore.Video.Media.getContentUri(getVolumeName(context, path));
        }
        if (type == 4) {
            return MediaStore.Images.Media.getContentUri(getVolumeName(context, path));
        }
        return MediaStore.Files.getContentUri(getVolumeName(context, path));
    }

    public static String getVolumeName(Context context, String path) {
        String sdCardVolume = null;
        String primaryVolume = null;
        // A name containing "primary" fills the primary slot, and any other name becomes the card
        // volume, so with several removable volumes the last one listed wins. Either result stays
        // null if no such name is listed.
        for (String volume : MediaStore.getExternalVolumeNames(context)) {
            if (volume.contains("primary")) {
                primaryVolume = volume;
            } else {
                sdCardVolume = volume;
            }
        }
        if (StorageUtils.isOnSdCard(context, path)) {
            return sdCardVolume;
        }
        return primaryVolume;
    }

    public static boolean updateDisplayName(Context context, Uri uri, String path) {
        int updated;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_display_name", FilePathUtils.getFileName(path));
            updated = context.getContentResolver().update(uri, contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            updated = 0;
        }
        return updated > 0 || new File(path).exists();
    }
}
