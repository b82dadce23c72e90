/*
 * Positive-button handler for a rename dialog. It reads the trimmed name from the text field and
 * builds directory, separator, name and extension into a target path. It then rejects the name
 * with a toast, treats an unchanged name as done, or queues a file operation built from the item
 * and that path. The FileOpTask goes to PaletteBuilder's shared instance, and the dialog is
 * dismissed once the task is submitted, not when the work finishes.
 */
package video.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.widget.EditText;

import audio.mp3.music.player.R;

import com.google.android.gms.internal.play_billing.a3_2;

import media.MediaItem;
import app.core2.ViewUtils;
import app.filetask.FileOpTask;
import app.filetask.FileTask;
import app.filetask.SingleFileTask;
import app.hidevideo.HideVideoHelper;
import app.media.MediaStoreUriProvider;
import app.media2.PaletteBuilder;
import app.media3.TaskDispatcher;
import app.widget4.MultiRoleHandler;

import java.io.File;
import java.util.ArrayList;

public final class RenameFileListener implements DialogInterface.OnClickListener {
    public final EditText nameInput;
    public final Activity activity;
    public final String directory;
    public final String extension;
    public final String oldName;
    public final MediaItem item;

    public RenameFileListener(EditText nameInput, Activity activity, String directory, String extension, String oldName, MediaItem item) {
        this.nameInput = nameInput;
        this.activity = activity;
        this.directory = directory;
        this.extension = extension;
        this.oldName = oldName;
        this.item = item;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String content = ViewUtils.getTrimmedText(nameInput, false);

        // This handler calls dismiss only in the unchanged-name and queued branches; the empty and
        // exists branches only show a toast.
        if (TextUtils.isEmpty(content)) {
            ViewUtils.showToastFromResId(activity, R.string.video_input_error);
        } else {
            Activity activity = this.activity;
            // The extension is appended as is, so it must carry its own dot. For example,
            // directory /a, name clip and extension .mp4 give /a/clip.mp4.
            String path = directory + File.separator + content + extension;
            if (oldName.equals(content)) {
                ViewUtils.hideKeyboard(activity, nameInput);
                ViewUtils.showToastFromResId(activity, R.string.video_rename_success);
                dialog.dismiss();
            } else if (a3_2.r(path)) {
                ViewUtils.showToastFromResId(activity, R.string.video_name_exist);
            } else {
                ViewUtils.hideKeyboard(activity, nameInput);

                String dir = HideVideoHelper.HIDE_DIR;
                ArrayList tasks = new ArrayList<>();
                // On API 31 and above the work goes through SingleFileTask; below that it uses
                // FileTask with 1. Both wrap the same item and target path.
                if (ViewUtils.isSdkAtLeast(Build.VERSION_CODES.S)) {
                    tasks.add(new SingleFileTask(new MediaStoreUriProvider(item, path)));
                } else {
                    tasks.add(new FileTask(new MediaStoreUriProvider(item, path), 1));
                }

                FileOpTask task = new FileOpTask(activity, tasks);
                // The task gets a MultiRoleHandler with the same 29 that ProgressDialogTask passes
                // to its superclass, and a TaskDispatcher(8, item) listener.
                task.throttle = new MultiRoleHandler(29);
                task.listener = new TaskDispatcher(8, item);

                PaletteBuilder.getInstance().submit(task);
                dialog.dismiss();
            }
        }
    }
}
