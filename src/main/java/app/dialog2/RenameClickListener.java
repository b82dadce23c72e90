/*
 * Handles the rename dialog's OK button. It reads the typed name, rejects empty input while
 * keeping the dialog open, and refuses a name already taken in the same folder. Otherwise it
 * starts LyricLoadHelper.loadLyricFileWithName, with RenameResultCallback receiving the result.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import audio.mp3.music.player.R;

import app.equalizer2.LrcFileInfo;

import util.EditTextUtil;
import app.util4.ToastUtil;
import filebrowser.LyricLoadHelper;

import java.io.File;

class RenameClickListener implements DialogInterface.OnClickListener {
    final LrcFileOperationDialog dialog;
    final EditText editText;
    final LrcFileInfo lyricFile;

    RenameClickListener(LrcFileOperationDialog lrcFileOperationDialog, EditText editText, LrcFileInfo lyricFile) {
        this.dialog = lrcFileOperationDialog;
        this.editText = editText;
        this.lyricFile = lyricFile;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String newName = EditTextUtil.getText(this.editText, false);
        // The dismiss comes after this check, so empty input leaves the rename dialog open for
        // another try.
        if (TextUtils.isEmpty(newName)) {
            ToastUtil.showShortToastRes(this.dialog.getContext(), R.string.equalizer_edit_input_error);
            return;
        }
        dialog.dismiss();
        // .lrc is always appended, whatever the old extension was. For example, typing song for a
        // file in /a/b gives /a/b/song.lrc.
        File file = new File(this.lyricFile.getParent(), newName + ".lrc");
        // The dialog is already closed at this point, so after a name clash the user has to open
        // rename again.
        if (file.exists()) {
            ToastUtil.showShortToastRes(this.dialog.getContext(), R.string.name_exist);
        } else {
            LyricLoadHelper.loadLyricFileWithName(this.lyricFile, file.getAbsolutePath(), new RenameResultCallback(this, file));
        }
    }
}
