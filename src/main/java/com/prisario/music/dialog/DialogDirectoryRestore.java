/*
 * Shows one song of the music directory that is out of the library as a dialog titled with its
 * file name, offering restore, delete (hidden when its media type is 1, i.e. only its folder is
 * hidden) and close. onCreateView reads the Music from the arguments under the key "Music" and
 * routes all buttons to onClick. In onClick, delete
 * dismisses and opens bottom dialog 1 with the song and a directory MusicSet, while restore
 * dismisses and queues ActionRunnable 10 on the IO executor. The processing flag lets at most one
 * of those two actions start per dialog instance.
 */
package com.prisario.music.dialog;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.action2.DialogArgs;
import audio.mp3.music.player.R;
import app.background.task.ActionRunnable;
import app.loader.AppUtils;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.support.AppHelper;
import app.theme.ThemeProvider;
import app.core2.ViewUtils;

import com.prisario.music.activity.base.BaseDialog;

import java.io.File;

import tint.ImageTint;

public class DialogDirectoryRestore extends BaseDialog implements View.OnClickListener {

    public Music music;
    /**
     * Set before dismissing and never cleared, so any repeated tap on delete or restore after the
     * first does nothing.
     */
    public boolean processing;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        music = getArguments().getParcelable("Music");
        View dialogView = inflater.inflate(R.layout.dialog_directory_restore, null);
        ((TextView) dialogView.findViewById(R.id.dialog_title)).setText(new File(music.filePath).getName());
        TextView msgText = dialogView.findViewById(R.id.dialog_message);
        // A song still counted as music (media type 1) is out of sight only through its hidden
        // folder, which cannot be deleted from here
        if (music.mediaType != 1) {
            msgText.setText(R.string.directory_delete_tip);
            dialogView.findViewById(R.id.dialog_directory_delete).setOnClickListener(this);
        } else {
            msgText.setText(R.string.directory_hidden_tip);
            dialogView.findViewById(R.id.dialog_directory_delete).setVisibility(View.GONE);
        }
        dialogView.findViewById(R.id.dialog_directory_restore).setOnClickListener(this);
        dialogView.findViewById(R.id.dialog_close).setOnClickListener(this);
        return dialogView;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.dialog_directory_delete) {
            if (!processing) {
                processing = true;
                // Dismissal comes first so the follow-up dialog replaces this one rather than
                // stacking over it.
                dismissSafely();
                DialogArgs args = new DialogArgs();
                args.song = music;
                // The receiving dialog gets both the song and this set, whose id -16 and localized
                // directory label are passed as given with a null third argument.
                args.playlist = new MusicSet(-16, baseActivity.getString(R.string.music_directory), null);
                AppUtils.showBottomDialog(1, args, baseActivity);
            }
        } else if (v.getId() == R.id.dialog_directory_restore) {
            if (!processing) {
                processing = true;
                dismissSafely();
                // The runnable is given this dialog and runs on the IO executor after the dialog
                // has already been dismissed.
                AppHelper.getIoExecutor().execute(new ActionRunnable(10, this));
            }
        } else if (v.getId() == R.id.dialog_close) {
            dismissSafely();
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object tag, View item) {
        // Views are matched by theme tag, and any tag not handled here falls through to the base
        // dialog's styling.
        if ("directoryButton".equals(tag)) {
            // The 48dp size is converted to pixels with this view's own context, so the ripple
            // scales with screen density.
            Drawable drawable = ViewUtils.makeRoundRectRipple(ViewUtils.dpToPx(item.getContext(), 48), theme.getAccentColor(), 587202559);
            item.setBackground(drawable);
            return true;
        } else if ("dialogClose".equals(tag)) {
            ImageTint.setImageTintList((ImageView) item, ColorStateList.valueOf(theme.isAnimated() ? Integer.MIN_VALUE : -2130706433));
            item.setBackground(ViewUtils.makeCircleRipple(Color.TRANSPARENT, theme.getOverlayColor()));
            return true;
        }
        return super.applyThemeToView(theme, tag, item);
    }
}
