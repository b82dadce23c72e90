/*
 * Resolves storage roots: the primary external directory, the removable card (the first listed
 * volume not under the primary path) and a cached volume list from FileUtil.getStorageList. The
 * other helpers classify a path by its prefix and strip its root to get a folder path relative to
 * its volume.
 */
package app.storage;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import app.util4.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class StorageUtils {
    /**
     * Cached for the process and refilled only while null or empty, so volumes mounted after the
     * first fill are not seen.
     */
    private static List volumes;

    public static String getSdCardPath(Context context) {
        List volumes = getVolumes(context);
        // Fewer than two volumes means no card, giving "". With primary "/storage/emulated/0" and
        // volumes [that, "/storage/card"], "/storage/card" is returned.
        if (!volumes.isEmpty() && volumes.size() >= 2) {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            String primaryPath = "";
            if (externalStorageDirectory != null) {
                primaryPath = externalStorageDirectory.getAbsolutePath();
            }
            Iterator it = volumes.iterator();
            while (it.hasNext()) {
                String volume = (String) it.next();
                if (!volume.startsWith(primaryPath)) {
                    return volume;
                }
            }
        }
        return "";
    }

    public static String getPrimaryStoragePath() {
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        if (externalStorageDirectory != null) {
            return externalStorageDirectory.getAbsolutePath();
        }
        return "/storage/emulated/0";
    }

    public static List getVolumes(Context context) {
        List list = volumes;
        if (list == null || list.isEmpty()) {
            ArrayList arrayList = new ArrayList();
            volumes = arrayList;
            arrayList.addAll(FileUtil.getStorageList(context));
        }
        return volumes;
    }

    public static boolean isOnSdCard(Context context, String path) {
        String sdCardPath = getSdCardPath(context);
        if (TextUtils.isEmpty(sdCardPath)) {
            return false;
        }
        return path.startsWith(sdCardPath);
    }

    public static boolean isOnPrimary(String path) {
        String primaryStoragePath = getPrimaryStoragePath();
        if (TextUtils.isEmpty(primaryStoragePath)) {
            return false;
        }
        return path.startsWith(primaryStoragePath);
    }

    /**
     * Example: "/storage/emulated/0/Music/a.mp3" is stripped to "Music/a.mp3" and yields "Music",
     * and a file at a volume root yields null. An empty path defaults to the Downloads directory
     * name.
     */
    public static String getRelativeDir(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return Environment.DIRECTORY_DOWNLOADS;
        }
        if (isOnPrimary(path)) {
            path = path.replace(getPrimaryStoragePath() + File.separator, "");
        } else {
            path = path.replace(getSdCardPath(context) + File.separator, "");
        }
        return new File(path).getParent();
    }
}
