/*
 * Bottom sheet for a single song of the music directory that is out of the library, passed in as
 * a Music parcel, offering restore and, unless its media type is 1 (only its folder is hidden),
 * delete. Delete hands off to BottomDialogCommon: it registers a
 * DialogArgs holding the folder and a MusicSet with id -16 under BaseDialogBinding_DATA, then
 * shows that sheet in mode 1. Restore dismisses the sheet and runs a RunnableTask on the IO
 * executor. The busy flag lets each sheet start at most one action.
 */
package com.prisario.music.bottomDialog;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseBottomDialog;

import app.dialog.action2.DialogArgs;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.support.AppHelper;
import app.task3.RunnableTask;
import app.theme.ThemeProvider;
import tint.ImageTint;
import app.core2.ObjectRegistry;
import app.core2.ViewUtils;

import java.io.File;

public class BottomDialogDirectoryRestore extends BaseBottomDialog implements View.OnClickListener {

    public Music directoryInfo;
    /**
     * Set by the first delete or restore click, so repeated taps before the dismissal takes effect
     * don't start a second action.
     */
    public boolean busy;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments is used without a null check, so the sheet has to be created with a "Music"
        // parcelable.
        directoryInfo = getArguments().getParcelable("Music");
        View view = inflater.inflate(R.layout.dialog_directory_restore, null);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(new File(directoryInfo.filePath).getName());
        TextView tv = view.findViewById(R.id.dialog_message);
        // Media type 1 gets the hidden tip and no delete button; any other value gets the delete
        // tip and a clickable delete button.
        if (directoryInfo.mediaType != 1) {
            tv.setText(R.string.directory_delete_tip);
            view.findViewById(R.id.dialog_directory_delete).setOnClickListener(this);
        } else {
            tv.setText(R.string.directory_hidden_tip);
            view.findViewById(R.id.dialog_directory_delete).setVisibility(View.GONE);
        }
        view.findViewById(R.id.dialog_directory_restore).setOnClickListener(this);
        view.findViewById(R.id.dialog_close).setOnClickListener(this);
        return view;
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dialog_directory_delete) {
            if (!busy) {
                busy = true;
                dismissSafely();
                DialogArgs data = new DialogArgs();
                data.song = directoryInfo;
                // The -16 id is what makes BottomDialogCommon's mode 1 pass true to its
                // DeleteDialogAction.
                data.playlist = new MusicSet(-16, baseActivity.getString(R.string.music_directory), null);
                Bundle bundle = new Bundle();
                bundle.putInt("mode", 1);
                // Registered before show so the new sheet's createContentView can fetch it.
                ObjectRegistry.register(data, "BaseDialogBinding_DATA");
                BottomDialogCommon dialogCommon = new BottomDialogCommon();
                dialogCommon.setArguments(bundle);
                dialogCommon.show(baseActivity.getSupportFragmentManager(), null);
            }
        } else if (view.getId() == R.id.dialog_directory_restore) {
            if (!busy) {
                busy = true;
                dismissSafely();
                // The restore work runs off the UI thread on the IO executor while the sheet is
                // dismissing.
                AppHelper.getIoExecutor().execute(new RunnableTask(26, this));
            }
        } else if (view.getId() == R.id.dialog_close) {
            dismissSafely();
        }
    }

    @Override
    public boolean applyThemeToView(ThemeProvider themeProvider, Object owner, View oldView) {
        if ("directoryButton".equals(owner)) {
            oldView.setBackground(ViewUtils.makeRoundRectRipple(ViewUtils.dpToPx(oldView.getContext(), 48.0f), themeProvider.getAccentColor(), 0x22FFFFFF));
            return true;
        } else if ("dialogClose".equals(owner)) {
            // The close icon's tint depends on isAnimated, and its circular ripple uses the
            // overlay color.
            ImageTint.applyTint((ImageView) oldView, ColorStateList.valueOf(themeProvider.isAnimated() ? 0x80000000 : 0x80ffffff));
            oldView.setBackground(ViewUtils.makeCircleRipple(0, themeProvider.getOverlayColor()));
            return true;
        }
        return super.applyThemeToView(themeProvider, owner, oldView);
    }
}
