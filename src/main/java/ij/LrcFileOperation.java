/*
 * OK button of the video rename dialogs; kind picks which:
 * 2 renames a video folder: the typed name must be set and free in the same parent folder, and
 *   then every video of the folder moves there (VideoFileManager.replaceNameInFiles);
 * 3 renames a subtitle file in its folder, keeping its extension: the rename runs off the main
 *   thread, and on success the videos that use the file follow it, the list row takes the new path
 *   and a StringPair (old path, new path) is posted for the subtitle screens.
 * An empty name keeps the dialog open; a name in use is refused.
 */
package ij;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import java.io.File;

import app.core2.TaggedHolder;
import app.core2.ViewUtils;
import app.events.MainThreadBus;
import app.lyrics.MusicItem;
import app.subtitle.SubtitleUtils;
import app.support.AppHelper;
import app.video.files.VideoFileManager;
import audio.mp3.music.player.R;
import com.prisario.video.dialog.VideoDialogLrcFileOperation;
import media.VideoSet;
import video.ui.StringPair;

public final class LrcFileOperation implements DialogInterface.OnClickListener {
    public final int kind;
    public final EditText editText;
    public final Activity activity;
    public final VideoSet videoSet;
    public final MusicItem file;

    /** Kind 2: the folder of videoSet. */
    public LrcFileOperation(EditText editText, Activity activity, VideoSet videoSet, int kind) {
        this.kind = kind;
        this.editText = editText;
        this.activity = activity;
        this.videoSet = videoSet;
        this.file = null;
    }

    /** Kind 3: the subtitle file shown by dialog. */
    public LrcFileOperation(VideoDialogLrcFileOperation dialog, EditText editText, MusicItem file, int kind) {
        this.kind = kind;
        this.editText = editText;
        this.activity = dialog.baseActivity;
        this.videoSet = null;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        String name = ViewUtils.getTrimmedText(editText, false);
        if (kind == 2) {
            if (TextUtils.isEmpty(name)) {
                ViewUtils.showToastFromResId(activity, R.string.video_folder_name_null);
                return;
            }
            String oldPath = videoSet.path;
            File target = new File(new File(oldPath).getParent(), name);
            if (target.exists()) {
                ViewUtils.showToastFromResId(activity, R.string.name_exist);
                return;
            }
            dialogInterface.dismiss();
            VideoFileManager.replaceNameInFiles(activity, oldPath, target.getPath());
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ViewUtils.showToastFromResId(activity, R.string.video_equize_edit_input_error);
            return;
        }
        final File source = new File(file.path);
        String extension = ViewUtils.getFileExtension(file.path, true);
        final File target = new File(source.getParent(), name + (extension == null ? "" : extension));
        if (target.exists()) {
            ViewUtils.showToastFromResId(activity, R.string.name_exist);
            return;
        }
        dialogInterface.dismiss();
        final String oldPath = source.getPath();
        final String newPath = target.getPath();
        AppHelper.getIoExecutor().execute(() -> {
            boolean renamed = source.renameTo(target);
            TaggedHolder.getInstance().post2(() -> {
                if (!renamed) {
                    ViewUtils.showToastFromResId(activity, R.string.video_rename_error);
                    return;
                }
                file.path = newPath;
                file.name = target.getName();
                file.title = name;
                SubtitleUtils.renameAll(oldPath, newPath, () -> {
                    ViewUtils.showToastFromResId(activity, R.string.video_equize_edit_rename_success);
                    MainThreadBus.getInstance().post(new StringPair(oldPath, newPath));
                });
            });
        });
    }
}
