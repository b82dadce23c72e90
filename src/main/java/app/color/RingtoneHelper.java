/*
 * Sets a media-store track as the default ringtone, notification or alarm sound, first asking for
 * the system write-settings permission when Android requires it. When the permission is missing,
 * the track id and type are parked in two static fields and the settings screen is launched.
 * handlePendingRingtone must be called afterwards to finish the job once the permission exists.
 * The write itself runs on the IO executor: it marks the track in MediaStore, sets it as the
 * default through RingtoneManager and reports the outcome in a toast.
 */
package app.color;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;

import audio.mp3.music.player.R;

import com.prisario.music.entity.Music;
import com.lb.library.AppActivityTracker;

import app.task.ThreadPools;

import util.Logger;
import app.util4.ToastUtil;
import app.util4.VersionUtils;

import player.TimeFormatter;

public abstract class RingtoneHelper {

    /**
     * Id and type waiting for the write-settings grant. A value of 0 means nothing is pending, so
     * a track with id 0 can never be parked.
     */
    private static int pendingMusicId;
    private static int pendingType;

    public static boolean hasWriteSettingsPermission(Context context) {
        // Before Android M there is no runtime grant for this, so the result is always true on
        // those versions.
        return !VersionUtils.isSdkAtLeast(Build.VERSION_CODES.M) || Settings.System.canWrite(context);
    }

    public static boolean requestWriteSettings(Activity activity) {
        return requestWriteSettingsWithFlag(activity, true);
    }

    /**
     * The settings flag adds FLAG_ACTIVITY_NEW_TASK. The result is false when starting the
     * settings screen throws, for example when no activity handles the action.
     */
    public static boolean requestWriteSettingsWithFlag(Activity activity, boolean settings) {
        try {
            Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            if (settings) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            activity.startActivityForResult(intent, 0x4b3f);
            return true;
        } catch (Exception e) {
            if (Logger.enabled) {
                e.printStackTrace();
            }
            return false;
        }
    }

    private static void setRingtone(int id, int type) {
        // The pending values are cleared before anything else, so a later handlePendingRingtone
        // call cannot apply the same request twice.
        pendingMusicId = 0;
        pendingType = 0;
        Context context = AppActivityTracker.getInstance().getApplication();
        // Without an application context the request is dropped without a toast.
        if (context == null) {
            return;
        }
        int ringtoneType = toRingtoneManagerType(type);
        ThreadPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ContentValues values = new ContentValues();
                    values.put(getRingtoneColumn(ringtoneType), true);
                    // The update targets the row whose _ID equals id. An exception here or in
                    // setActualDefaultRingtoneUri shows the failure toast instead of the success
                    // toast.
                    context.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, MediaStore.MediaColumns._ID + "=?", new String[]{String.valueOf(id)});
                    Uri uri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    RingtoneManager.setActualDefaultRingtoneUri(context, ringtoneType, uri);
                    ToastUtil.showToast(context, R.string.dlg_ringtone_success);
                } catch (Exception e) {
                    if (Logger.enabled) {
                        e.printStackTrace();
                    }
                    ToastUtil.showToast(context, R.string.dlg_ringtone_failed);
                }
            }
        });

    }

    /**
     * set music as ringtone
     *
     * @param activity activity
     * @param id       id
     * @param type     type
     */
    public static void setRingtoneWithPermission(Activity activity, int id, int type) {
        if (!hasWriteSettingsPermission(activity)) {
            pendingMusicId = id;
            pendingType = type;
            // If the settings screen cannot open, the parked request is undone at once and a
            // failure toast is shown.
            if (!requestWriteSettings(activity)) {
                pendingMusicId = 0;
                pendingType = 0;
                ToastUtil.showToast(activity, R.string.dlg_ringtone_failed);
            }
        } else {
            setRingtone(id, type);
        }
    }

    public static void setRingtoneForMusic(Activity activity, Music music, int type) {
        // Placeholder tracks get the unsupported toast and never reach the permission flow.
        boolean notifyToast = TimeFormatter.isPlaceholderMusic(music);
        if (notifyToast) {
            ToastUtil.showToast(activity, R.string.music_unsupported);
            return;
        }
        setRingtoneWithPermission(activity, music.getId(), type);
    }

    public static void handlePendingRingtone() {
        if (Logger.enabled) {
            Log.i("RingtoneHelper", "handleRingtoneRequest");
        }
        Application application = AppActivityTracker.getInstance().getApplication();
        // Acts only if a request is parked, the device runs M or later, and the grant now exists;
        // otherwise the parked values remain for a later call.
        boolean hasPermission = pendingMusicId != 0 && VersionUtils.isSdkAtLeast(Build.VERSION_CODES.M) && application != null && Settings.System.canWrite(application);
        if (hasPermission) {
            setRingtone(pendingMusicId, pendingType);
        }
    }

    private static String getRingtoneColumn(int type) {
        if (type == RingtoneManager.TYPE_NOTIFICATION) {
            return MediaStore.Audio.Media.IS_NOTIFICATION;
        } else if (type == RingtoneManager.TYPE_ALARM) {
            return MediaStore.Audio.Media.IS_ALARM;
        } else {
            return MediaStore.Audio.Media.IS_RINGTONE;
        }
    }

    private static int toRingtoneManagerType(int type) {
        // Caller types are 1 for notification, 2 for alarm, and anything else for ringtone. For
        // example, type 2 maps to TYPE_ALARM, and getRingtoneColumn then picks IS_ALARM.
        if (type == 1) {
            return RingtoneManager.TYPE_NOTIFICATION;
        } else if (type == 2) {
            return RingtoneManager.TYPE_ALARM;
        } else {
            return RingtoneManager.TYPE_RINGTONE;
        }
    }
}
