/*
 * Static launchers for the video section's confirmations, prompts and settings pickers. Each one
 * gets a builder from DialogFactory, fills its fields and shows it through MessageDialog2 or
 * ListDialog. Confirmation prompts hand the work to VideoFileManager (delete, hide, unhide,
 * rename). Settings pickers write the choice into the VideoSettings singleton and refresh a view
 * on VideoSettingsActivity. Pickers close through CommonBaseDialog.dismissAll, while message
 * prompts dismiss the DialogInterface they are given, and the rename prompts keep themselves open
 * on bad input.
 */
package app.video.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;

import audio.mp3.music.player.R;

import com.prisario.base.activity.BActivity;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.video.activity.VideoSettingsActivity;

import app.player.PlayIndexHelper;
import app.video.ui.VideoSettings;
import app.video.ui.VideoUtils;
import app.video.files.OverlayPermissionUtils;
import app.video.files.VideoFileManager;
import app.video.files.VideoFileUtils;
import app.color.DialogFactory;
import app.widget.ThemeViewDecorator;

import app.image.transform.ThemeManager;

import dialog.CommonBaseDialog;
import dialog.ListDialog;
import dialog.MessageDialog2;

import util.DensityUtils;
import util.DrawableUtils;
import util.EditTextUtil;
import app.util4.FileUtil;
import util.KeyboardUtil;
import app.util4.ToastUtil;

import permission.PermissionRequester;
import permission.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class VideoDialogs {
    public static void showAutoPlayDialog(BActivity activity) {
        // Shown as a fragment in the activity's support fragment manager under the
        // "DialogVideoAutoPlay" tag.
        AutoPlayDialog autoPlayDialog = AutoPlayDialog.newInstance();
        autoPlayDialog.show(activity.getSupportFragmentManager(), "DialogVideoAutoPlay");
    }

    public static void showBackgroundPlayDialog(VideoSettingsActivity activity) {
        ListDialog.ListBuilder builder = DialogFactory.createDefaultDialog(activity);
        builder.title = activity.getString(R.string.background_play_title);

        List<CharSequence> items = new ArrayList<>(3);
        items.add(activity.getString(R.string.background_stop));
        items.add(activity.getString(R.string.background_to_float));
        items.add(activity.getString(R.string.background_to_audio));
        builder.bottomSheetMode = true;
        // The list order matches the stored setting: selectedIndex is the saved value and the
        // clicked position is saved unchanged, so indexes 0, 1 and 2 are the stop, float and audio
        // entries.
        builder.selectedIndex = VideoSettings.getInstance().getBackgroundPlay();
        builder.items = items;

        builder.itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The float entry (position 1) needs overlay permission. Without it, the
                // permission settings open and the list closes without saving, so the old choice
                // stays. With it, the choice is saved like the others.
                if (position == 1) {
                    if (!OverlayPermissionUtils.canDrawOverlays(activity)) {
                        OverlayPermissionUtils.openOverlayPermissionSettings(activity);
                        CommonBaseDialog.dismissAll();
                        return;
                    } else {
                        VideoSettings.getInstance().setBackgroundPlay(position);
                        activity.refreshBackgroundPlay();
                        CommonBaseDialog.dismissAll();
                        return;
                    }
                }

                // Positions 0 and 2 are saved directly, and then the activity refreshes its label.
                VideoSettings.getInstance().setBackgroundPlay(position);
                activity.refreshBackgroundPlay();
                CommonBaseDialog.dismissAll();
            }
        };
        ListDialog.display(activity, builder);
    }

    /**
     * Confirms and deletes the given items through VideoFileManager.deleteFiles with the same
     * arguments as showDeleteVideoDialog; only the message text differs.
     */
    public static void showDeleteDuplicateFilesDialog(final Activity activity, final List<MediaItem> files) {
        MessageDialog2.MessageBuilder builder = DialogFactory.createMaterialDialog(activity);
        builder.title = activity.getString(R.string.video_delete_duplicate_files_dialog_title);
        builder.message = activity.getString(R.string.video_delete_duplicate_mul_dialog_msg);
        builder.positiveText = activity.getString(R.string.ok);
        builder.negativeText = activity.getString(R.string.cancel);
        builder.bottomSheetMode = true;
        builder.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                VideoFileManager.deleteFiles(activity, files, 1, false, true);
                dialog.dismiss();
            }
        };
        MessageDialog2.display(activity, builder);
    }

    public static void showDeleteVideoDialog(final Activity activity, final List<MediaItem> files) {
        MessageDialog2.MessageBuilder builder = DialogFactory.createMaterialDialog(activity);
        builder.title = activity.getString(R.string.video_delete_duplicate_files_dialog_title);
        builder.message = activity.getString(R.string.video_delete_video);
        builder.positiveText = activity.getString(R.string.ok);
        builder.negativeText = activity.getString(R.string.cancel);
        builder.bottomSheetMode = true;
        builder.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                VideoFileManager.deleteFiles(activity, files, 1, false, true);
                dialog.dismiss();
            }
        };
        MessageDialog2.display(activity, builder);
    }

    /**
     * Confirms and passes the list and type unchanged to VideoFileManager.unhideFiles.
     */
    public static void showUnhideMediaDialog(final Activity activity, final ArrayList<MediaItem> items, final int type) {
        MessageDialog2.MessageBuilder builder = DialogFactory.createMaterialDialog(activity);
        builder.title = activity.getString(R.string.video_unhide_media_dialog_title);
        builder.message = activity.getString(R.string.video_unhide_media_dialog_msg);
        builder.bottomSheetMode = true;
        builder.positiveText = activity.getString(R.string.ok);
        builder.negativeText = activity.getString(R.string.cancel);
        builder.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                VideoFileManager.unhideFiles(activity, items, type);
                dialog.dismiss();
            }
        };
        MessageDialog2.display(activity, builder);
    }

    /**
     * Hides the whole list with withPassword fixed to false; showHideMediaItemDialog is the
     * single-item variant that passes the caller's flag through.
     */
    public static void showHideMediaDialog(final Activity activity, final ArrayList<MediaItem> items, final int type) {
        MessageDialog2.MessageBuilder builder = DialogFactory.createMaterialDialog(activity);
        builder.title = activity.getString(R.string.video_hide_media_dialog_title);
        builder.message = activity.getString(R.string.video_hide_media_dialog_msg);
        builder.bottomSheetMode = true;
        builder.positiveText = activity.getString(R.string.ok);
        builder.negativeText = activity.getString(R.string.cancel);
        builder.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                VideoFileManager.hideFiles(activity, items, type, false);
                dialog.dismiss();
            }
        };
        MessageDialog2.display(activity, builder);
    }

    public static void showPlayFailedDialog(BaseActivity activity) {
        MessageDialog2.MessageBuilder builder = DialogFactory.createMaterialDialog(activity);
        // Fixed colors, sizes and a rounded card with 16 dp corners, independent of the current
        // theme; text sizes are converted from sp to pixels.
        builder.titleColor = 0xFFFFFFFF;
        builder.messageColor = 0xCCFFFFFF;
        // The prompt cannot be cancelled by touch or by the default cancel; back is handled by
        // keyListener below so that it can also finish the activity.
        builder.cancelable = false;
        builder.canceledOnTouchOutside = false;
        builder.bottomSheetMode = true;
        builder.titleSize = DensityUtils.spToPx(activity, 16);
        builder.messageSize = DensityUtils.spToPx(activity, 14);
        builder.background = DrawableUtils.roundRect(DensityUtils.dpToPx(activity, 16), 0xFF262626);
        builder.negativeColor = 0xCCFFFFFF;
        builder.negativeBackground = DrawableUtils.gradient(0x0DFFFFFF, 0x33FFFFFF, 1000f);
        builder.title = activity.getString(R.string.video_play_failed);
        builder.message = activity.getString(R.string.video_play_failed_msg);
        builder.positiveText = activity.getString(R.string.settings);
        builder.negativeText = activity.getString(R.string.cancel);
        // Settings requests the permission set from PermissionUtils only when some of it is
        // missing. It then closes the prompt but keeps the activity open; Android reports the
        // outcome to the activity's permission callback with this request code.
        builder.positiveListener = (dialog, which) -> {
            String[] permissions = PermissionUtils.getPermissions(2);
            if (!PermissionRequester.hasPermissions(activity, permissions)) {
                ActivityCompat.requestPermissions(activity, permissions, 12302);
            }
            dialog.dismiss();
        };
        // Cancel and back both close the prompt and finish the activity.
        builder.negativeListener = (dialog, which) -> {
            dialog.dismiss();
            activity.finish();
        };
        builder.keyListener = (dialog, i, keyEvent) -> {
            if (i == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss();
                activity.finish();
                return true;
            }
            // Other keys return false, so default handling continues.
            return false;
        };
        MessageDialog2.display(activity, builder);
    }

    public static void showRenameFolderDialog(final Activity activity, final MediaSet mediaSet) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.video_layout_rename_folder, null);
        MessageDialog2.MessageBuilder builder = DialogFactory.createMaterialDialog(activity);
        builder.contentView = view;
        builder.title = activity.getString(R.string.rename);
        builder.positiveText = activity.getString(R.string.ok);
        builder.negativeText = activity.getString(R.string.cancel);
        builder.bottomSheetMode = true;
        builder.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        final AppCompatEditText editText = view.findViewById(R.id.create_folder_et);
        // Prefilled with mediaSet.getThumbnail(), while getName() below is used as the folder's
        // current path.
        editText.setText(mediaSet.getThumbnail());
        ThemeManager.getInstance().applyTheme(editText, ThemeViewDecorator.INSTANCE,
                "TAG_DIALOG_EDIT_TEXT");
        VideoUtils.setupRenameFilter(editText, activity);
        editText.setSelectAllOnFocus(true);
        KeyboardUtil.showKeyboard(editText, activity);
        builder.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String inputName = EditTextUtil.getText(editText, false);
                if (TextUtils.isEmpty(inputName)) {
                    ToastUtil.showToast(activity, R.string.video_folder_name_null);
                } else {
                    String oldPath = mediaSet.getName();
                    // The new folder keeps the old parent: the old path "/storage/Movies/Trips"
                    // with input "Holiday" gives "/storage/Movies/Holiday".
                    String newPath = new File(oldPath).getParent() + File.separator + inputName;
                    File dir = new File(newPath);
                    // An existing target shows a toast and keeps the prompt open; only the
                    // hand-off to replaceNameInFiles dismisses it.
                    if (dir.exists()) {
                        ToastUtil.showToast(activity, R.string.name_exist);
                    } else {
                        VideoFileManager.replaceNameInFiles(activity, oldPath, newPath);
                        dialog.dismiss();
                    }
                }
            }
        };
        MessageDialog2.display(activity, builder);
    }

    public static void showResumePlayDialog(VideoSettingsActivity activity) {
        ListDialog.ListBuilder builder = DialogFactory.createDefaultDialog(activity);
        builder.title = activity.getString(R.string.video_setting_resume_play);

        List<CharSequence> items = new ArrayList<>(3);
        items.add(activity.getString(R.string.video_setting_resume_play_sub1));
        items.add(activity.getString(R.string.video_setting_resume_play_sub2));
        items.add(activity.getString(R.string.video_setting_resume_play_sub3));
        builder.bottomSheetMode = true;
        // Highlights the saved choice. A click saves its position and sets the summary from
        // R.array.video_seting_resume_play at that index, so the array and the three items must
        // stay in the same order.
        builder.selectedIndex = VideoSettings.getInstance().getResumePlayVideo();
        builder.items = items;

        builder.itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list closes before the choice is saved and shown.
                CommonBaseDialog.dismissAll();
                VideoSettings.getInstance().setResumePlayVideo(position);
                activity.resumePlaySelect.setText(activity.getResources().getStringArray(R.array.video_seting_resume_play)[position]);
            }
        };
        ListDialog.display(activity, builder);
    }

    public static void showScreenOrientationDialog(VideoSettingsActivity activity) {
        ListDialog.ListBuilder builder = DialogFactory.createDefaultDialog(activity);
        builder.title = activity.getString(R.string.video_settings_screen_orientation);

        List<CharSequence> items = new ArrayList<>(3);
        items.add(activity.getString(R.string.video_settings_screen_orientation_case1));
        items.add(activity.getString(R.string.video_settings_screen_orientation_case2));
        items.add(activity.getString(R.string.video_settings_screen_orientation_case3));
        builder.bottomSheetMode = true;
        builder.selectedIndex = VideoSettings.getInstance().getScreenOrientation();
        builder.items = items;

        builder.itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommonBaseDialog.dismissAll();
                VideoSettings.getInstance().setScreenOrientation(position);
                // Same pattern as the resume picker, with the summary taken from
                // R.array.video_setting_screen_orientation at the clicked index.
                activity.screenSelect.setText(activity.getResources().getStringArray(R.array.video_setting_screen_orientation)[position]);
            }
        };
        ListDialog.display(activity, builder);
    }

    public static void showVideoSizeDialog(VideoSettingsActivity activity) {
        ListDialog.ListBuilder builder = DialogFactory.createDefaultDialog(activity);
        builder.title = activity.getString(R.string.video_settings_video_size);

        List<CharSequence> items = new ArrayList<>(5);
        items.add(activity.getString(R.string.video_settings_video_size_case1));
        items.add(activity.getString(R.string.video_settings_video_size_case2));
        items.add(activity.getString(R.string.video_settings_video_size_case3));
        items.add(activity.getString(R.string.video_settings_video_size_case4));
        items.add(activity.getString(R.string.video_settings_video_size_case5));
        builder.bottomSheetMode = true;
        builder.selectedIndex = VideoSettings.getInstance().getVideoSize();
        builder.items = items;

        builder.itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommonBaseDialog.dismissAll();
                VideoSettings.getInstance().setVideoSize(position);
                // refreshVideoSize(false) runs before the toast. Position 0 has its own message,
                // while 1 to 4 put "5M", "10M", "20M" or "30M" into one format string; position 2,
                // for example, shows it with "10M".
                activity.refreshVideoSize(false);
                if (position == 0) {
                    ToastUtil.showToast(activity, R.string.video_settings_video_size_toast0);
                } else if (position == 1) {
                    ToastUtil.showToast(activity, activity.getString(R.string.video_settings_video_size_toast1, "5M"));
                } else if (position == 2) {
                    ToastUtil.showToast(activity, activity.getString(R.string.video_settings_video_size_toast1, "10M"));
                } else if (position == 3) {
                    ToastUtil.showToast(activity, activity.getString(R.string.video_settings_video_size_toast1, "20M"));
                } else if (position == 4) {
                    ToastUtil.showToast(activity, activity.getString(R.string.video_settings_video_size_toast1, "30M"));
                }
            }
        };
        ListDialog.display(activity, builder);
    }

    public static void showHideMediaItemDialog(final Activity activity, final MediaItem item, final int type, final boolean withPassword) {
        MessageDialog2.MessageBuilder builder = DialogFactory.createMaterialDialog(activity);
        builder.title = activity.getString(R.string.video_hide_media_dialog_title);
        builder.message = activity.getString(R.string.video_hide_media_dialog_msg);
        builder.bottomSheetMode = true;
        builder.positiveText = activity.getString(R.string.ok);
        builder.negativeText = activity.getString(R.string.cancel);
        builder.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // PlayIndexHelper.toList wraps the single item so that the list-based hideFiles
                // can be reused, with withPassword passed through.
                VideoFileManager.hideFiles(activity, PlayIndexHelper.toList(item), type, withPassword);
                dialog.dismiss();
            }
        };
        MessageDialog2.display(activity, builder);
    }

    public static void showRenameVideoDialog(final Activity activity, final MediaItem item) {
        MessageDialog2.MessageBuilder builder = DialogFactory.createMaterialDialogConfig(activity, true);
        builder.title = activity.getString(R.string.video_rename);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.video_dialog_video_rename, null);
        final EditText editText = contentView.findViewById(R.id.video_rename_edit);
        ThemeManager.getInstance().applyTheme(editText, ThemeViewDecorator.INSTANCE, "TAG_DIALOG_EDIT_TEXT");
        builder.contentView = contentView;
        editText.setSelectAllOnFocus(true);
        KeyboardUtil.showKeyboard(editText, activity);
        // Splits the current path into folder, base name and suffix: "/m/clip.mp4" gives parent
        // "/m" and prefill "clip", and the suffix is re-appended, so input "trip" targets
        // "/m/trip" plus that suffix.
        final String path = item.getPath();
        final String parentPath;
        parentPath = new File(path).getParent();
        final String oldName = FileUtil.getFileNameNoExt(path);
        final String suffix = FileUtil.getExtension(path, true); // include separator
        editText.setText(oldName);
        VideoFileUtils.setRenameFilter(editText, activity);
        builder.positiveText = activity.getString(R.string.confirm);
        builder.negativeText = activity.getString(R.string.cancel);
        // Resize is used here, where the folder prompt uses pan.
        builder.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        builder.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String inputName = EditTextUtil.getText(editText, false);
                if (TextUtils.isEmpty(inputName)) {
                    ToastUtil.showToast(activity, R.string.video_input_error);
                } else {
                    String newPath = parentPath + File.separator + inputName + suffix;
                    File dir = new File(newPath);
                    // Keeping the same name reports success and closes without touching the file.
                    // This check runs before the existence test, which would otherwise find the
                    // file itself and report a clash.
                    if (oldName.equals(inputName)) {
                        // 重命名成自身
                        KeyboardUtil.hideKeyboard(editText, activity);
                        ToastUtil.showToast(activity, R.string.video_rename_success);
                        dialog.dismiss();
                    } else if (dir.exists()) {
                        // A name already in use shows a toast and leaves the prompt open for
                        // another try.
                        ToastUtil.showToast(activity, R.string.video_name_exist);
                    } else {
                        // The keyboard is hidden explicitly before dismissing, because this
                        // builder sets no dismiss listener.
                        KeyboardUtil.hideKeyboard(editText, activity);
                        VideoFileManager.renameFile(activity, item, newPath);
                        dialog.dismiss();
                    }
                }
            }
        };
        MessageDialog2.display(activity, builder);
    }
}
