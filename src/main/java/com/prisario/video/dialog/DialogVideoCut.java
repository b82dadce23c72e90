/*
 * Asks for a name for a cut of the video passed in the "video" argument. onCreateView splits the
 * video's path into a base name and an extension. It then proposes "Cut_" plus that base name,
 * with a numeric suffix from uniqueName, selects the text and shows the keyboard. Confirm rejects
 * a blank name or a name whose path in the cut folder the check reports, and otherwise dismisses.
 */
package com.prisario.video.dialog;

import media.MediaItem;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.core2.ViewUtils;
import app.hidevideo.VideoCutPaths;
import app.rate.AppUtils;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;
import audio.mp3.music.player.R;

import com.google.android.gms.internal.play_billing.a3_2;
import com.prisario.video.activity.base.VideoBaseDialog;

import java.io.File;

public class DialogVideoCut extends VideoBaseDialog implements View.OnClickListener {
    public EditText nameEdit;
    public MediaItem video;
    public String baseName;
    /**
     * Taken from the video path in onCreateView and appended to every candidate path. It stays null
     * when no video argument was given.
     */
    public String extension;
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        video = getArguments().getParcelable("video");
        View view = inflater.inflate(R.layout.video_dialog_cut_video, container, false);
        this.nameEdit = view.findViewById(R.id.edit);
        AppUtils.setupInputFilters(this.nameEdit,baseActivity);
        view.findViewById(R.id.delete_cancel).setOnClickListener(this);
        view.findViewById(R.id.delete_confirm).setOnClickListener(this);
        // Without a video argument the name field stays empty, and baseName and extension stay
        // unset.
        if (video != null) {
            baseName = ViewUtils.getFileName(this.video.path, false);
            extension = ViewUtils.getFileExtension(this.video.path, true);
            this.nameEdit.setText(String.valueOf(uniqueName(1,"Cut_"+baseName)));
            this.nameEdit.setSelectAllOnFocus(true);
            ViewUtils.showKeyboardDelayed(baseActivity, this.nameEdit);
        }
        ThemeManager.getInstance().applyTheme(view);
        return view;
    }

    // Replaces the trailing "_n" suffix with an increasing number until no such file exists in the cut folder
    public final String uniqueName(int i,String baseName) {
        String cutDir = VideoCutPaths.CUT_DIR;
        String absPath = File.separator;
        // Trace for a video named "clip": i=1 yields "Cut_clip_1". If the check on its path holds,
        // the call repeats with i=2 and "Cut_clip_1", and cutting at the last "_" gives back
        // "Cut_clip", so the result is "Cut_clip_2". Only i=1 keeps the name whole, because later
        // calls always receive a name ending in "_n".
        String name = i != 1 ? baseName.substring(0,baseName.lastIndexOf("_")) : baseName;
        String finalName = name + "_" + i;
        // The recursion goes one level deeper for each consecutive suffix the check reports.
        if (a3_2.r(cutDir+absPath+finalName+extension)) return uniqueName(i+1,finalName);
        else return finalName;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if(id == R.id.delete_cancel){
            dismissSafely();
        }else if (id == R.id.delete_confirm) {
            // Surrounding spaces are trimmed before the empty check, so a name made only of spaces
            // counts as blank.
            String cutName = nameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(cutName)) {
                ViewUtils.showToastFromResId(baseActivity,R.string.input_error);
                return;
            }

            String cutDir = VideoCutPaths.CUT_DIR;
            String separator = File.separator;
            // Builds the path the same way as uniqueName does: folder, separator, name, extension.
            if(a3_2.r(cutDir+separator+cutName+extension)){
                ViewUtils.showToastFromResId(baseActivity,R.string.name_exist);
                return;
            }
            // Only a non-blank name that passes the check reaches this dismissal. Both failures
            // leave the dialog open with a toast.
            dismissSafely();
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider themeProvider, Object obj, View view) {
        // Returning true skips base theming for the tagged edit text.
        if ("dialogEditText".equals(obj)) {
            ViewUtils.tintEditText((EditText) view, themeProvider.getOverlayTextColor(), themeProvider.getAccentColor());
            return true;
        }
        return super.applyThemeToView(themeProvider, obj, view);
    }
}
