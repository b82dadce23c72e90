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
    public static boolean hasAllFilesAccess() {
        return Environment.isExternalStorageLegacy() || Environment.isExternalStorageManager();
    }

    public static boolean updateLyricFile(Context context, Uri uri, TaskInfo myTaskInfo) {
        int i;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_display_name", FilePathUtils.getFileName(myTaskInfo.getSummary()));
            contentValues.put("media_type", 5);
            contentValues.put("mime_type", "application/lrc");
            i = context.getContentResolver().update(uri, contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            i = 0;
        }
        MediaScannerConnection.scanFile(context, new String[]{myTaskInfo.getName(), myTaskInfo.getSummary()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri scannedUri) {
                    }
                });
        return i > 0 || new File(myTaskInfo.getSummary()).exists();
    }

    public static boolean updateNameAndPath(Context context, Uri uri, String str) {
        int i;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_display_name", FilePathUtils.getFileName(str));
            contentValues.put("relative_path", StorageUtils.getRelativeDir(context, str));
            i = context.getContentResolver().update(uri, contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            i = 0;
        }
        return i > 0 || new File(str).exists();
    }

    public static void requestAllFilesAccess(Activity activity, int i) {
        try {
            Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Uri getFilesUri(Context context, String str) {
        return MediaStore.Files.getContentUri(getVolumeName(context, str));
    }

    public static Uri getMediaUri(Context context, String str) {
        int type = MimeTypes.forFileName(str).category;
        if (type == 1) {
            return MediaStore.Audio.Media.getContentUri(getVolumeName(context, str));
        }
        if (type == 2) {
            return MediaStore.Video.Media.getContentUri(getVolumeName(context, str));
        }
        if (type == 4) {
            return MediaStore.Images.Media.getContentUri(getVolumeName(context, str));
        }
        return MediaStore.Files.getContentUri(getVolumeName(context, str));
    }

    public static String getVolumeName(Context context, String str) {
        String str2 = null;
        String str3 = null;
        for (String str4 : MediaStore.getExternalVolumeNames(context)) {
            if (str4.contains("primary")) {
                str3 = str4;
            } else {
                str2 = str4;
            }
        }
        if (StorageUtils.isOnSdCard(context, str)) {
            return str2;
        }
        return str3;
    }

    public static boolean updateDisplayName(Context context, Uri uri, String str) {
        int i;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_display_name", FilePathUtils.getFileName(str));
            i = context.getContentResolver().update(uri, contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            i = 0;
        }
        return i > 0 || new File(str).exists();
    }
}
