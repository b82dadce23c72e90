/*
 * Shows a bottom dialog after a cut that cannot be cancelled by the user. It displays the save
 * location taken from the "path" argument and offers two buttons: share or confirm. Both buttons
 * dismiss the dialog and end the VideoCutActivity held by cutHolder, the hosting screen. Share
 * first passes the file to AppUtils.shareTrack. The theme is applied to the whole content view at
 * creation, so views tagged "dialogView" pass through applyThemeToView.
 */
package com.prisario.video.bottomDialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.video.activity.VideoCutActivity;
import com.prisario.video.activity.base.VideoBaseBottomDialog;
import com.lb.library.AndroidUtil;

import media.MediaItem;

import app.base.BaseActivity;

import app.hidevideo.VideoPreferences;

import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

import app.util3.AppUtils;

public class BottomDialogCutShare extends VideoBaseBottomDialog implements View.OnClickListener {

    /**
     * Read from the arguments bundle in createContentView, appended to the save-to label, and used
     * as the shared MediaItem path.
     */
    public String videoPath;
    /**
     * Taken from the host at creation, so a sheet rebuilt with its screen still acts on it. Its
     * store field is cast to VideoCutActivity.
     */
    public VideoPreferences cutHolder;

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup tabs, Bundle savedInstanceState) {
        videoPath = getArguments().getString("path");
        cutHolder = new VideoPreferences(baseActivity);
        View view = inflater.inflate(R.layout.video_dialog_cut_share, tabs, false);
        view.findViewById(R.id.delete_share).setOnClickListener(this);
        view.findViewById(R.id.delete_confirm).setOnClickListener(this);
        TextView textView = view.findViewById(R.id.video_name);
        textView.setText(((BaseActivity) baseActivity).getResources().getString(R.string.video_save_to) + videoPath);
        ThemeManager.getInstance().applyTheme(view);
        return view;
    }

    @Override
    public final void onClick(View view) {
        // Dismissal happens before the id check, so any click routed here closes the dialog, even
        // one matching neither button.
        dismissSafely();
        int id = view.getId();
        if (id == R.id.delete_share) {
            if (cutHolder != null) {
                MediaItem item = new MediaItem();
                item.mediaType = 1;
                item.path = videoPath;
                VideoCutActivity activity = (VideoCutActivity) cutHolder.store;
                AppUtils.shareTrack(activity, item);
                // The activity is ended on the same click right after the share request, so the
                // user leaves the cut screen either way.
                AndroidUtil.end(activity);
            }
        } else if (id == R.id.delete_confirm) {
            if (cutHolder != null) {
                AndroidUtil.end((VideoCutActivity) cutHolder.store);
            }
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider themeProvider, Object tag, View view) {
        // Only views tagged "dialogView" are recoloured here; every view, tagged or not, still
        // goes on to the base class call.
        if ("dialogView".equals(tag)) {
            if (view instanceof TextView && !(view instanceof EditText)) {
                ((TextView) view).setTextColor(themeProvider.getOverlayTextColor());
            } else if (view instanceof ImageView) {
                ((ImageView) view).setColorFilter(themeProvider.getAccentColor());
            } else if (view instanceof EditText) {
                EditText editText = (EditText) view;
                editText.setTextColor(themeProvider.getOverlayTextColor());
                editText.setHighlightColor(themeProvider.getOverlayIconColor());
                editText.setHintTextColor(themeProvider.getOverlayIconColor());
            }
        }
        return super.applyThemeToView(themeProvider, tag, view);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs after the base onResume, so the base setup cannot undo it; with cancelable set to
        // false, the dialog closes only through dismissSafely in onClick.
        getDialog().setCancelable(false);
    }
}
