/*
 * Shows a two-item menu for one lyric file: rename or delete. newInstance puts the LrcFileInfo in
 * the arguments Bundle, and createContentView reads it back. Picking either item first dismisses
 * this menu, then opens a separate MessageDialog2 on the hosting activity. Delete calls
 * LyricLoadHelper.loadLyricFile; when at least one item succeeds, it calls LyricLoader.replaceLyricPath
 * with a null new path and then notifies each registered lyric activity. Rename passes the typed
 * name to RenameClickListener, which starts the RenameResultCallback and RenameRunnable chain in
 * this package.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Selection;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import audio.mp3.music.player.R;

import app.lyric.LyricLoader;
import app.fileop.FileOperationTask;
import app.ui.base.BaseDialog;
import app.ui.base.MusicStateListener;
import util.DrawableUtils;
import util.KeyboardUtil;
import util.Logger;
import app.util4.ToastUtil;
import util.EditTextUtil;
import app.util4.FileUtil;
import app.util4.ViewUtils;
import app.image.ThemeTagApplier;
import app.color.DialogFactory;
import com.prisario.music.activity.ActivityLrcBrowser;
import com.prisario.music.activity.ActivityLyricList;
import com.prisario.music.activity.base.BMusicActivity;
import app.equalizer2.LrcFileInfo;
import dialog.MessageDialog2;
import filebrowser.LyricLoadHelper;
import theme.ColorTheme;
import app.image.transform.ThemeManager;
import player.AudioController;

import java.util.List;

public class LrcFileOperationDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Set only from the arguments in createContentView and left null when there are none; both
     * actions pass it on without a check. It is package-private so that RenameClickListener and
     * RenameRunnable can read it through the dialog.
     */
    LrcFileInfo lyricFile;

    /**
     * Builds the confirmation dialog only; nothing is touched on disk until the positive button is
     * pressed. Every string is fetched through a BMusicActivity cast, so the host activity must be
     * one.
     */
    private void confirmDelete(final LrcFileInfo file) {
        MessageDialog2.MessageBuilder builder = DialogFactory.createMaterialDialog(activity);
        builder.title = ((BMusicActivity) activity).getString(R.string.delete);
        builder.message = ((BMusicActivity) activity).getString(R.string.delete_file_tip, file.getName());
        builder.positiveText = ((BMusicActivity) activity).getString(R.string.ok);
        builder.negativeText = ((BMusicActivity) activity).getString(R.string.cancel);
        builder.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes the confirmation before the file work starts, so the dialog does not stay
                // open while the task runs.
                dialog.dismiss();
                LyricLoadHelper.loadLyricFile(file, new FileOperationTask.TaskListener() {
                    @Override
                    public void onFinished(List result, int successNum) {
                        if (Logger.enabled) {
                            Log.e("devuser", "onResult :" + successNum + " succeed:" + result.size());
                        }
                        // With zero successes nothing further happens: no toast is shown and no
                        // listener is updated.
                        if (successNum > 0) {
                            // Null is passed as the new path, as in the updateLyricPath call
                            // below. The Runnable does the toast and listener work once
                            // replaceLyricPath invokes it.
                            LyricLoader.replaceLyricPath(file.getPath(), null, new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showShortToastRes(LrcFileOperationDialog.this.activity, R.string.delete_success);
                                    // The listener list from AudioController is cast without a check.
                                    // Null entries are skipped, and only the two lyric activities
                                    // react; every other listener is ignored.
                                    List<MusicStateListener> listeners = (List<MusicStateListener>) AudioController.getInstance().getListeners();
                                    for (MusicStateListener listener : listeners) {
                                        if (listener != null) {
                                            // The list activity receives the old path with a null
                                            // replacement, while the browser just reloads its
                                            // current folder.
                                            if (listener instanceof ActivityLyricList) {
                                                ((ActivityLyricList) listener).updateLyricPath(LrcFileOperationDialog.this.lyricFile.getPath(), null);
                                            } else if (listener instanceof ActivityLrcBrowser) {
                                                ((ActivityLrcBrowser) listener).refreshFolder();
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
            }
        };
        MessageDialog2.display(this.activity, builder);
    }

    private void showRenameDialog(LrcFileInfo file) {
        // The prefilled name drops the extension and is fully selected, so typing replaces it, and
        // the keyboard is raised before the dialog is shown.
        final EditText editText = (EditText) getLayoutInflater().inflate(R.layout.layout_edittext, null);
        ThemeManager.getInstance().applyTheme(editText, ThemeTagApplier.INSTANCE, "TAG_DIALOG_EDIT_TEXT");
        // The name is capped at 120 characters. RenameClickListener appends .lrc afterwards, so
        // the final file name can reach 124 characters.
        EditTextUtil.setMaxLength(editText, 120);
        editText.setText(FileUtil.getFileNameNoExt(file.getPath()));
        Selection.selectAll(editText.getText());
        KeyboardUtil.showKeyboard(editText, this.activity);
        MessageDialog2.MessageBuilder builder = DialogFactory.createMaterialDialog(this.activity);
        builder.title = ((BMusicActivity) this.activity).getString(R.string.rename);
        builder.contentView = editText;
        // SOFT_INPUT_ADJUST_PAN | SOFT_INPUT_STATE_ALWAYS_VISIBLE
        builder.softInputMode = 37;
        // The positive listener validates the text and leaves the dialog open when the input is
        // empty; see RenameClickListener.
        DialogInterface.OnClickListener clickListener = new RenameClickListener(this, editText, file);
        DialogInterface.OnClickListener negListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        builder.positiveText = ((BMusicActivity) this.activity).getString(R.string.ok).toUpperCase();
        builder.positiveListener = clickListener;
        builder.negativeText = ((BMusicActivity) this.activity).getString(R.string.cancel).toUpperCase();
        builder.negativeListener = negListener;
        // Hiding the keyboard on dismiss covers every way out (OK, cancel or back), since the
        // keyboard was forced visible above.
        builder.dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                KeyboardUtil.hideSoftInput(editText, LrcFileOperationDialog.this.activity);
            }
        };
        MessageDialog2.display(this.activity, builder);
    }

    /**
     * The file travels as a Parcelable in the arguments, so it is restored with the fragment. The
     * "LyricFile" key must match the one read in createContentView.
     */
    public static LrcFileOperationDialog newInstance(LrcFileInfo lyricFile) {
        LrcFileOperationDialog dialog = new LrcFileOperationDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("LyricFile", lyricFile);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public boolean applyTheme(ColorTheme colorTheme, Object tag, View view) {
        // Only views tagged dialogTextButton are styled here. They get a text colour and a
        // pressed-state background whose normal colour is 0. Returning true marks the tag as
        // handled; every other tag goes to the superclass.
        if (!"dialogTextButton".equals(tag)) {
            return super.applyTheme(colorTheme, tag, view);
        }
        ((TextView) view).setTextColor(colorTheme.getDialogTextButtonColor());
        ViewUtils.setBackgroundDrawable(view, DrawableUtils.createPressedDrawable(0, colorTheme.getDialogTextButtonPressedColor()));
        return true;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            this.lyricFile = (LrcFileInfo) getArguments().getParcelable("LyricFile");
        }
        View view = inflater.inflate(R.layout.dialog_lrc_file_operation, null);
        view.findViewById(R.id.lyric_rename).setOnClickListener(this);
        view.findViewById(R.id.lyric_delete).setOnClickListener(this);
        return view;
    }

    /**
     * Dismisses in every case, so even an unmatched id closes the menu. The follow-up dialogs are
     * shown on the activity, not inside this fragment.
     */
    @Override
    public void onClick(View view) {
        dismiss();
        if (view.getId() == R.id.lyric_rename) {
            showRenameDialog(this.lyricFile);
        } else if (view.getId() == R.id.lyric_delete) {
            confirmDelete(this.lyricFile);
        }
    }
}
