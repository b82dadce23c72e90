/*
 * Confirmation dialog that shows where a cut video was saved. It reads the target path from the
 * "path" argument and puts the video_save_to string in front of it. Either button only dismisses
 * the dialog, and onStart calls setCancelable(false). Views tagged "dialogView" get the overlay
 * text colour or the accent tint before base theming runs.
 */
package com.prisario.video.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;
import audio.mp3.music.player.R;

import com.prisario.video.activity.base.VideoBaseDialog;

public class DialogCutShare extends VideoBaseDialog implements View.OnClickListener {
    public String path;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        path = getArguments().getString("path");
        View view = inflater.inflate(R.layout.video_dialog_cut_share, container, false);
        view.findViewById(R.id.delete_share).setOnClickListener(this);
        view.findViewById(R.id.delete_confirm).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.video_name)).setText(baseActivity.getResources().getString(R.string.video_save_to) + this.path);
        ThemeManager.getInstance().applyTheme(view);
        return view;
    }

    @Override
    public final void onClick(View v) {
        // Both buttons end here, and the dialog is dismissed whichever one was pressed.
        dismissSafely();
        v.getId();
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider provider, Object obj, View view) {
        // Only views tagged "dialogView" are recoloured here. The method still falls through to
        // the base class for every view, so base theming applies on top.
        if ("dialogView".equals(obj)) {
            if (view instanceof TextView && !(view instanceof EditText)) {
                ((TextView) view).setTextColor(provider.getOverlayTextColor());
            } else if (view instanceof ImageView) {
                ((ImageView) view).setColorFilter(provider.getAccentColor());
            } else if (view instanceof EditText) {
                ((EditText) view).setTextColor(provider.getOverlayTextColor());
                ((EditText) view).setHighlightColor(provider.getOverlayIconColor());
                ((EditText) view).setHintTextColor(provider.getOverlayIconColor());
            }
        }
        return super.applyThemeToView(provider, obj, view);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Called after super.onStart, so the flag is set once the base dialog has started.
        getDialog().setCancelable(false);
    }
}
