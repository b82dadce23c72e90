/*
 * Runnable that carries two ints and a target object and does one of three jobs, picked by kind.
 * Kind 0 writes the two values into a FragmentPlayList header as recentPlaySort and mostPlaySort,
 * reached through a TaskRunnable whose target is a PlayListRefresher. Kind 1 forwards progress to
 * a FileOpTask's throttle unless the task is paused. Kind 2, the only kind the Application
 * constructor produces, flags a media file as ringtone, notification or alarm and makes it the
 * default of that type.
 */
package app.music.list;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import audio.mp3.music.player.R;

import app.core2.AppLog;
import app.core2.ViewUtils;
import app.filetask.FileOpTask;
import app.settings.AppHelper;
import app.ui2.TaskRunnable;
import home.list.PlaylistMenuClickListener;

public final class DeferredTask implements Runnable {
    public final int firstValue;
    public final Object target;
    public final int secondValue;
    public final int kind;

    public DeferredTask(int firstValue, Application target, int secondValue) {
        // This constructor always yields kind 2, the ringtone branch; the Runnable constructor
        // leaves kind to the caller.
        this.kind = 2;
        this.firstValue = firstValue;
        this.target = target;
        this.secondValue = secondValue;
    }

    public DeferredTask(Runnable target, int firstValue, int secondValue, int kind) {
        this.kind = kind;
        this.target = target;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public void run() {
        int kind = this.kind;
        Object target = this.target;
        int firstValue = this.firstValue;
        int secondValue = this.secondValue;
        switch (kind) {
            case 0:
                // Two casts: target must be a TaskRunnable whose own target is a
                // PlayListRefresher, as PlayListRefresher kind 0 builds it.
                PlayListRefresher refresher = (PlayListRefresher) ((TaskRunnable) target).target;
                PlaylistMenuClickListener headerHolder = refresher.playListFragment.headerHolder;
                headerHolder.recentPlaySort = firstValue;
                TextView recentPlayTitle = headerHolder.recentPlayTitle;
                // Either title view may be null, and then only the stored value changes.
                if (recentPlayTitle != null) {
                    recentPlayTitle.setText(AppHelper.formatSongCount(firstValue));
                }
                PlaylistMenuClickListener headerHolder1 = refresher.playListFragment.headerHolder;
                headerHolder1.mostPlaySort = secondValue;
                TextView mostPlayTitle = headerHolder1.mostPlayTitle;
                if (mostPlayTitle != null) {
                    mostPlayTitle.setText(AppHelper.formatSongCount(secondValue));
                }
                break;
            case 1:
                FileOpTask fileOpTask = (FileOpTask) target;
                if (!fileOpTask.paused.get()) {
                    fileOpTask.throttle.showProgressDialog(fileOpTask.context, fileOpTask.taskId, firstValue, secondValue);
                }
                break;
            default:
                Application context = (Application) target;
                try {
                    ContentValues values = new ContentValues();
                    String kind1 = "is_ringtone";
                    // firstValue is passed on as the RingtoneManager type, so 2 and 4 match
                    // TYPE_NOTIFICATION and TYPE_ALARM. Any other value, such as 1, sets the
                    // is_ringtone column.
                    if (firstValue == 2) {
                        kind1 = "is_notification";
                    } else if (firstValue == 4) {
                        kind1 = "is_alarm";
                    }
                    values.put(kind1, true);
                    ContentResolver resolver = context.getContentResolver();
                    Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    // secondValue is the media row _id, used both to flag that row and to build
                    // its content Uri for the default setting.
                    resolver.update(uri, values, "_id=?",
                            new String[]{String.valueOf(secondValue)});
                    RingtoneManager.setActualDefaultRingtoneUri(context, firstValue,
                            Uri.withAppendedPath(uri, String.valueOf(secondValue)));
                    ViewUtils.showToastFromResId(context, R.string.dlg_ringtone_success);
                } catch (Exception exception) {
                    boolean appIsInCompany = AppLog.inCompany;
                    ViewUtils.showToastFromResId(context, R.string.dlg_ringtone_failed);
                }

                break;
        }
    }
}
