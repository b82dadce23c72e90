/*
 * A dialog that offers to restore or delete one directory entry, built from the Music passed to
 * newInstance. onCreateView reads that Music back from the arguments and titles the dialog with
 * the last segment of its getGenres() path. It uses getMediaType() to pick the message and to
 * decide whether the delete button is shown. A tap on delete or restore dismisses the dialog and
 * starts that action, and the pending flag lets only one of them start per dialog instance.
 * Restore writes to the database on the IO executor and then tells the AudioController that the
 * queue changed.
 */
package app.dialog2;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import audio.mp3.music.player.R;

import app.color.MusicSetUtil;
import app.config.ActivityDialogs;
import app.executor.MusicDatabase;
import app.selection.MusicSelection;
import app.task.ThreadPools;
import app.ui.base.ThemedDialog;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

import util.DensityUtils;
import util.DrawableUtils;
import app.util4.FileUtil;
import app.util4.ViewUtils;

import theme.ColorTheme;

import player.AudioController;

import java.io.File;

public class DirectoryRestoreDialog extends ThemedDialog implements View.OnClickListener {
    /**
     * Set by the first delete or restore tap, so a second tap that arrives before dismissal
     * finishes cannot start another action; the close button ignores it.
     */
    private boolean pending;
    /**
     * Filled in onCreateView from the arguments; both the title and every action read this same
     * object.
     */
    private Music music;

    /**
     * Stores the Music under the key "Music", which onCreateView reads back, so the dialog must be
     * created through this factory.
     */
    public static DirectoryRestoreDialog newInstance(Music music) {
        DirectoryRestoreDialog dialogDirectory = new DirectoryRestoreDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("Music", music);
        dialogDirectory.setArguments(bundle);
        return dialogDirectory;
    }

    /**
     * Hands code 1 and a selection that pairs this music with a directory set built from the
     * activity to ActivityDialogs, which opens the follow-up dialog.
     */
    private void deleteDirectory() {
        ActivityDialogs.showDialogWithData(1,
                new MusicSelection().setMusic(music).setMusicSet(
                        MusicSetUtil.createMusicDirectorySet(activity)),
                activity);
    }

    private void restoreDirectory() {
        // The database write runs on the IO executor, off the main thread; notifyQueueChanged runs
        // after either branch.
        ThreadPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Uses the same getMediaType() == 1 test as onCreateView, so the action matches
                // the message the user saw.
                if (music.getMediaType() != 1) {
                    music.setMediaType(1);
                    music.setDateTaken(0);
                    MusicDatabase.getInstance().updateMusic(music, 0);
                } else {
                    // The set is named after the file name of the same getGenres() path that
                    // supplies the dialog title.
                    MusicSet musicSet = new MusicSet(-14);
                    musicSet.setName(FileUtil.getFileName(music.getGenres()));
                    MusicDatabase.getInstance().hideFolder(musicSet, false);
                }
                AudioController.getInstance().notifyQueueChanged();
            }
        });
    }

    @Override
    public boolean applyTheme(ColorTheme colorTheme, Object obj, View view) {
        // Views are styled by tag: "directoryButton" gets a primary-color rounded background with
        // a 48dp radius, and other unknown tags go to the base class.
        if ("directoryButton".equals(obj)) {
            int dpToPx = DensityUtils.dpToPx(view.getContext(), 48.0f);
            ViewUtils.setBackground(view, DrawableUtils.createRoundedDrawable(colorTheme.getPrimaryColor(), 0x22FFFFFF, dpToPx));
            return true;
        } else if (!"dialogClose".equals(obj)) {
            return super.applyTheme(colorTheme, obj, view);
        } else {
            // The close icon is tinted half-transparent black on light themes and half-transparent
            // white otherwise.
            ImageViewCompat.setImageTintList((ImageView) view,
                    ColorStateList.valueOf(colorTheme.isLight() ?
                            0x80000000 : 0x80FFFFFF));
            ViewUtils.setBackground(view, DrawableUtils.createRippleDrawable(0,
                    colorTheme.getRippleColor()));
            return true;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dialog_directory_delete) {
            if (!pending) {
                pending = true;
                dismiss();
                deleteDirectory();
            }
        } else if (view.getId() == R.id.dialog_directory_restore) {
            if (!pending) {
                pending = true;
                dismiss();
                restoreDirectory();
            }
        } else if (view.getId() == R.id.dialog_close) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        music = (Music) getArguments().getParcelable("Music");
        View inflate = layoutInflater.inflate(R.layout.dialog_directory_restore, null);
        ((TextView) inflate.findViewById(R.id.dialog_title)).setText(new File(music.getGenres()).getName());
        TextView textView = (TextView) inflate.findViewById(R.id.dialog_message);
        // The delete button gets a listener only when mediaType is not 1; otherwise it is hidden,
        // leaving only restore and close.
        if (music.getMediaType() != 1) {
            textView.setText(R.string.directory_delete_tip);
            inflate.findViewById(R.id.dialog_directory_delete).setOnClickListener(this);
        } else {
            textView.setText(R.string.directory_hidden_tip);
            inflate.findViewById(R.id.dialog_directory_delete).setVisibility(View.GONE);
        }
        inflate.findViewById(R.id.dialog_directory_restore).setOnClickListener(this);
        inflate.findViewById(R.id.dialog_close).setOnClickListener(this);
        return inflate;
    }
}
