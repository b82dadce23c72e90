/*
 * Shows a small themed dialog for one subtitle or lyric file that offers rename and delete. The
 * file is passed in as a Parcelable argument through newInstance. createContentView reads it back,
 * picks the title from its extension and wires both buttons to onClick. onClick closes this dialog
 * and opens a follow-up MessageDialog2 built with DialogFactory. The rename prompt checks the
 * typed name, keeps the old extension and calls VideoFileManager.renameSubtitle; the delete prompt
 * asks for confirmation and then calls VideoFileManager.deleteSubtitle.
 */
package app.video.dialog;

import android.content.DialogInterface;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.mediaplayer.lyric.entity.VideoSubtitleFile;
import com.prisario.music.activity.base.BMusicActivity;

import app.color.DialogFactory;
import app.video.files.VideoFileManager;

import dialog.MessageDialog2;

import util.DrawableUtils;
import util.EditTextUtil;
import app.util4.FileUtil;
import util.KeyboardUtil;
import util.StringUtils;
import app.util4.ToastUtil;
import app.util4.ViewUtils;

import theme.ColorTheme;
import theme.ThemeColors;
import app.image.transform.ThemeManager;

import theme.ThemedDialogFragment;

import java.io.File;

public class LyricFileDialog extends ThemedDialogFragment implements View.OnClickListener {
    /**
     * Filled from the "LyricFile" argument in createContentView and handed by onClick to the
     * follow-up prompts, so it must be set before either button can be tapped.
     */
    private VideoSubtitleFile subtitleFile;

    /**
     * Stores the file under the "LyricFile" key, the same key createContentView reads, so the
     * dialog relies on being created here.
     */
    public static LyricFileDialog newInstance(VideoSubtitleFile subtitleFile) {
        LyricFileDialog dialog = new LyricFileDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("LyricFile", subtitleFile);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Confirmation prompt whose message embeds the file name; only the positive button has a
     * listener, and it closes the prompt before deleting through VideoFileManager.
     */
    private void showDeleteDialog(final VideoSubtitleFile subtitleFile) {
        ColorTheme theme = ThemeManager.getInstance().getCurrentTheme();
        MessageDialog2.MessageBuilder builder = DialogFactory.createMaterialDialog(activity);
        builder.title = ((BMusicActivity) activity).getString(R.string.video_dlg_delete_file);
        builder.message = ((BMusicActivity) activity).getString(R.string.video_dlg_delete_file_tip, subtitleFile.getName());
        builder.positiveText = ((BMusicActivity) activity).getString(R.string.ok);
        builder.negativeText = ((BMusicActivity) activity).getString(R.string.cancel);
        builder.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                VideoFileManager.deleteSubtitle(activity, subtitleFile);
            }
        };
        MessageDialog2.display(activity, builder);
    }

    private void showRenameDialog(final VideoSubtitleFile subtitle) {
        ColorTheme theme = ThemeManager.getInstance().getCurrentTheme();
        // Inflated with no parent because the field becomes the prompt's whole content view.
        final EditText edittext = (EditText) getLayoutInflater().inflate(R.layout.layout_edittext, null);
        // 设置editText样式
        edittext.getBackground().setColorFilter(new LightingColorFilter(theme.getAccentColor(), 1));
        edittext.setTextColor(theme.getTextColor());
        edittext.setHintTextColor(theme.getHintColor());
        edittext.setSelectAllOnFocus(true);
        edittext.setHighlightColor(theme.getAccentColor());
        // Caps input at 120 characters; select-all-on-focus lets the user overwrite the prefilled
        // base name in one go.
        EditTextUtil.setMaxLength(edittext, 120);
        // Prefills the name without its extension; the extension is re-attached when the user
        // confirms.
        edittext.setText(FileUtil.getFileNameNoExt(subtitle.getPath()));
        // The keyboard is requested before the prompt is displayed, and the dismiss listener below
        // hides it again whichever way the prompt closes.
        KeyboardUtil.showKeyboard(edittext, activity);
        MessageDialog2.MessageBuilder builder = DialogFactory.createMaterialDialog(activity);
        builder.title = ((BMusicActivity) activity).getString(R.string.video_equize_edit_rename);
        builder.contentView = edittext;
        // Pan rather than resize keeps the prompt's layout fixed while forcing the keyboard to
        // stay visible.
        builder.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = EditTextUtil.getText(edittext, false);
                // Blank input shows an error and leaves the prompt open, because dismiss is only
                // reached in the else branch.
                if (StringUtils.isBlank(name)) {
                    ToastUtil.showToast(activity, R.string.video_equize_edit_input_error);
                } else {
                    // Unlike blank input, a name clash is reported after the prompt has already
                    // closed.
                    dialog.dismiss();
                    String oldPath = subtitle.getPath();
                    int dot = oldPath.lastIndexOf('.');
                    // The extension is taken only when the last dot follows the last separator:
                    // "/x/movie.srt" gives ".srt", while "/x/v1.0/movie" has its dot inside a
                    // folder name and gives "". Typing "clip" then targets "clip.srt" or "clip"
                    // inside the file's directory.
                    String ext = dot > oldPath.lastIndexOf(File.separatorChar) ? oldPath.substring(dot) : "";
                    File file = new File(subtitle.getDirectory(), name + ext);
                    // An existing target stops the rename with a toast, so no file is replaced.
                    if (file.exists()) {
                        ToastUtil.showToast(activity, R.string.name_exist);
                    } else {
                        VideoFileManager.renameSubtitle(activity, subtitle, file.getAbsolutePath());
                    }
                }
            }
        };

        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };

        // Button labels are upper-cased here, unlike in the delete prompt.
        builder.positiveText = ((BMusicActivity) activity).getString(R.string.ok).toUpperCase();
        builder.positiveListener = positiveListener;
        builder.negativeText = ((BMusicActivity) activity).getString(R.string.cancel).toUpperCase();
        builder.negativeListener = negativeListener;

        builder.dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                KeyboardUtil.hideKeyboard(edittext, activity);
            }
        };
        MessageDialog2.display(activity, builder);
    }


    public static class LyricFileInfo {
        private String path;
        private String name;

        public LyricFileInfo(String path, String name) {
            this.path = path;
            this.name = name;
        }

        public String getPath() {
            return path;
        }

        public String getName() {
            return name;
        }
    }

    @Override
    public boolean applyTheme(ColorTheme colorTheme, Object tag, View view) {
        // Buttons tagged "dialogTextButton" get the dark-or-light dialog text color and a ripple
        // background; returning true marks the view as handled, so the base theming is skipped for
        // it.
        if ("dialogTextButton".equals(tag)) {
            ((TextView) view).setTextColor(ThemeColors.getDialogTextColor(isDarkMode()));
            ViewUtils.setBackground(view, DrawableUtils.ripple(0,
                    ThemeColors.getRippleColor(isDarkMode())));
            return true;
        }
        return super.applyTheme(colorTheme, tag, view);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            subtitleFile = bundle.getParcelable("LyricFile");
        }
        View view = inflater.inflate(R.layout.dialog_lrc_file_operation, null);
        TextView titleView = view.findViewById(R.id.dialog_title);
        // The title depends on the extension, ignoring case: "Song.LRC" gets the lyric title,
        // while "movie.srt" gets the subtitle title.
        if (subtitleFile.getName().toLowerCase().endsWith(".lrc")) {
            titleView.setText(R.string.edit_lyric);
        } else {
            titleView.setText(R.string.video_edit_subtitle);
        }
        view.findViewById(R.id.lyric_rename).setOnClickListener(this);
        view.findViewById(R.id.lyric_delete).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // This dialog closes first; the chosen prompt is then shown through the activity.
        dismiss();
        if (v.getId() == R.id.lyric_rename) {
            showRenameDialog(subtitleFile);
        } else if (v.getId() == R.id.lyric_delete) {
            showDeleteDialog(subtitleFile);
        }
    }
}
