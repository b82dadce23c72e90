/*
 * Asks for a name for a cut copy of a media item and hands the chosen full path to a
 * RenameCallback. On creation it proposes a free name of the form "Cut_<source name>_<n>" inside
 * VideoConstants.cutPath, keeps the source extension, and opens the keyboard; confirm checks the
 * typed name again before closing. The dialog only reports the path through the callback.
 */
package app.dialog3;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import audio.mp3.music.player.R;

import com.prisario.mediaplayer.entity.MediaItem;

import theme.ThemedDialogFragment;
import app.video.files.VideoConstants;
import app.video.ui.VideoUtils;

import app.util4.FileUtil;
import util.EditTextUtil;
import util.KeyboardUtil;
import app.util4.ToastUtil;

import theme.ColorTheme;
import app.image.transform.ThemeManager;

import java.io.File;

public class RenameDialog extends ThemedDialogFragment implements View.OnClickListener {
    private MediaItem mediaItem;
    private String baseName;
    private String extension;
    private EditText nameEdit;
    private RenameCallback callback;

    // Replaces the numeric "_n" suffix and increases it until no file with that name exists.
    private String findAvailableName(String baseName, int suffixIndex) {
        String separator = File.separator;
        // With index 1 the base name is used whole; on later rounds the previous "_n" is cut off
        // at the last underscore. Example: "Cut_clip" gives "Cut_clip_1"; if that file exists, the
        // call repeats with "Cut_clip_1" and 2, giving "Cut_clip_2".
        String targetName = (suffixIndex == 1 ? baseName : baseName.substring(0, baseName.lastIndexOf("_"))) + "_" + suffixIndex;
        String newPath = VideoConstants.cutPath + separator + targetName + extension;
        File file = new File(newPath);
        if (file.exists()) return findAvailableName(targetName, suffixIndex + 1);
        // Returned without the extension, because the edit field holds only the name and onClick
        // adds the extension back.
        return targetName;
    }


    public static RenameDialog newInstance(MediaItem mediaItem) {
        RenameDialog dialog = new RenameDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("video", mediaItem);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public boolean applyTheme(ColorTheme theme, Object tag, View view) {
        if ("dialogEditText".equals(tag)) {
            EditTextUtil.applyColors((EditText) view, theme.getTextColor(), theme.getIconColor());
            return true;
        }
        return super.applyTheme(theme, tag, view);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        mediaItem = arguments.getParcelable("video");
        View view = inflater.inflate(R.layout.video_dialog_cut_video, container, false);
        nameEdit = view.findViewById(R.id.edit);
        VideoUtils.setupRenameFilter(nameEdit, activity);
        view.findViewById(R.id.delete_cancel).setOnClickListener(this);
        view.findViewById(R.id.delete_confirm).setOnClickListener(this);
        // Without a media item the edit field stays empty and the keyboard is not opened here.
        if (mediaItem != null) {
            baseName = FileUtil.getFileNameNoExt(mediaItem.getPath());
            extension = FileUtil.getExtension(mediaItem.getPath(), true);
            // This local adds the prefix and hides the field, which keeps the plain source name.
            String baseName = "Cut_" + this.baseName;
            nameEdit.setText(findAvailableName(baseName, 1) + "");
            nameEdit.setSelectAllOnFocus(true);
            KeyboardUtil.showKeyboard(nameEdit, activity);
        }
        ThemeManager.getInstance().applyTheme(view);
        return view;
    }

    public void setCallback(RenameCallback callback) {
        this.callback = callback;
    }

    @Override
    protected int getSoftInputMode() {
        // Resize lets the layout shrink above the keyboard, and always-visible asks for the
        // keyboard as soon as the window appears.
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_confirm:
                // Surrounding spaces are dropped; an empty result or a name already taken in the
                // cut folder shows a toast and keeps the dialog open for another try.
                String name = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToast(activity, R.string.input_error);
                    return;
                }
                String newPath = VideoConstants.cutPath + File.separator + name + extension;
                File file = new File(newPath);
                if (file.exists()) {
                    ToastUtil.showToast(activity, R.string.name_exist);
                    return;
                }
                // Only a free, non-empty name gets this far; the callback receives the full path
                // with folder and extension.
                dismiss();
                if (callback != null) callback.rename(newPath);
                break;
            case R.id.delete_cancel:
                dismiss();
                break;
        }
    }

    public interface RenameCallback {
        void rename(String path);
    }
}
