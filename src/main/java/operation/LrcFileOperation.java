/*
 * OK button of the lyric file rename dialog (DialogLrcFileOperation): the typed name, with .lrc,
 * becomes the file's new name in the same folder. An empty name keeps the dialog open, a name in
 * use is refused. The rename runs off the main thread; its result goes to DeleteVideoCallback,
 * which on success moves the songs' lyric paths along and updates the lyric screens.
 */
package operation;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.prisario.music.dialog.DialogLrcFileOperation;

import java.io.File;
import java.util.ArrayList;

import app.core2.TaggedHolder;
import app.core2.ViewUtils;
import app.equalizer2.LrcFileInfo;
import app.hidevideo.DeleteVideoCallback;
import app.support.AppHelper;
import audio.mp3.music.player.R;

public final class LrcFileOperation implements DialogInterface.OnClickListener {
    public final DialogLrcFileOperation dialog;
    public final EditText editText;
    public final LrcFileInfo info;
    /**
     * 1: rename.
     */
    public final int kind;

    public LrcFileOperation(DialogLrcFileOperation dialog, EditText editText, LrcFileInfo info, int kind) {
        this.dialog = dialog;
        this.editText = editText;
        this.info = info;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        String name = ViewUtils.getTrimmedText(editText, false);
        if (TextUtils.isEmpty(name)) {
            ViewUtils.showToastFromResId(dialog.baseActivity, R.string.equalizer_edit_input_error);
            return;
        }
        dialogInterface.dismiss();
        File source = new File(info.path);
        File target = new File(source.getParent(), name + ".lrc");
        if (target.exists()) {
            ViewUtils.showToastFromResId(dialog.baseActivity, R.string.name_exist);
            return;
        }
        AppHelper.getIoExecutor().execute(() -> {
            boolean renamed = source.renameTo(target);
            TaggedHolder.getInstance().post2(() -> new DeleteVideoCallback(this, target).A(renamed ? 1 : 0, new ArrayList()));
        });
    }
}
