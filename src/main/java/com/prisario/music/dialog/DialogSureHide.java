/*
 * Shows a bottom sheet that asks whether to hide one song or its whole folder, then starts the
 * hide work for the chosen scope. createContentView reads the music and musicSet arguments, fills
 * in the folder label and song count, and selects the song option by default. Tapping either
 * option switches the selection through updateSelection, and the selector state it sets is the
 * only record of the choice. The hide button dismisses the sheet, reads that state, and passes
 * mode 0 (song) or 1 (folder) to a HideDialogRunnable built with this dialog.
 */
package com.prisario.music.dialog;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseBottomDialog;


import app.color.ColorUtils;

import util.DrawableUtils;

import app.dialog3.HideDialogRunnable;

import app.equalizer2.Music;
import app.equalizer2.MusicSet;

import app.core2.ViewUtils;

import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

import app.settings.AppHelper;

import java.io.File;

public class DialogSureHide extends BaseBottomDialog implements View.OnClickListener {

    /**
     * Both values come from the fragment arguments. The view cannot be built without musicSet,
     * while music is only checked before hiding a single song.
     */
    public Music music;
    public MusicSet musicSet;
    public TextView songText;
    public ImageView songSelector;
    public TextView folderText;
    public ImageView folderSelector;
    public ThemeProvider colorTheme;

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (null != bundle) {
            music = bundle.getParcelable("music");
            musicSet = bundle.getParcelable("musicSet");
        }
        View view = inflater.inflate(R.layout.dialog_sure_hide, null);
        view.findViewById(R.id.hide_song_item).setOnClickListener(this);
        view.findViewById(R.id.hide_folder_item).setOnClickListener(this);
        this.songText = view.findViewById(R.id.hide_song_text);
        songSelector = view.findViewById(R.id.hide_song_selector);
        folderText = view.findViewById(R.id.hide_folder_text);
        // musicSet must be present here because its name and count are read without a null check.
        // File.getName keeps only the last path segment, so a name of "/storage/Music/Rock" shows
        // as "Rock".
        folderText.setText(baseActivity.getString(R.string.hide_folder_tips, new File(musicSet.name).getName()));
        folderSelector = view.findViewById(R.id.hide_folder_selector);
        ((TextView) view.findViewById(R.id.folder_song_count)).setText(AppHelper.formatSongCount(musicSet.musicCount));
        // The theme must be captured before updateSelection, which reads its accent and default
        // colors.
        colorTheme = ThemeManager.getInstance().getCurrentTheme();
        updateSelection(true);
        view.findViewById(R.id.cancel_button).setOnClickListener(this);
        view.findViewById(R.id.hide_button).setOnClickListener(this);
        return view;
    }

    // true selects hiding the song, false selects hiding the whole folder
    public final void updateSelection(boolean current) {
        // Exactly one option ends up selected. The chosen text and selector get the selected state
        // and the accent color, and the other text gets the theme's primary text color.
        if (current) {
            songText.setSelected(true);
            songText.setTextColor(colorTheme.getAccentColor());
            songSelector.setSelected(true);
            folderText.setSelected(false);
            folderText.setTextColor(colorTheme.getPrimaryTextColor());
            folderSelector.setSelected(false);
        } else {
            folderText.setSelected(true);
            folderText.setTextColor(colorTheme.getAccentColor());
            folderSelector.setSelected(true);
            songText.setSelected(false);
            songText.setTextColor(colorTheme.getPrimaryTextColor());
            songSelector.setSelected(false);
        }
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.hide_song_item) {
            updateSelection(true);
        } else if (v.getId() == R.id.hide_folder_item) {
            updateSelection(false);
        } else if (v.getId() == R.id.cancel_button) {
            dismissSafely();
        } else if (v.getId() == R.id.hide_button) {
            // The sheet is dismissed first, then the choice is read from songSelector. Nothing
            // runs when the matching object (music for a song, musicSet for a folder) is null.
            dismissSafely();
            if (songSelector.isSelected()) {
                if (music != null) {
                    DrawableUtils.execute(new HideDialogRunnable(this, 0));
                }
            } else if (musicSet != null) {
                DrawableUtils.execute(new HideDialogRunnable(this, 1));
            }
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider provider, Object key, View view) {
        if ("dialogButtonCancel".equals(key)) {
            // The cancel button gets a translucent fill and ripple that are dark on light
            // backgrounds and light on dark ones, with a matching text color. Returning true skips
            // the superclass styling.
            int accent = provider.isLightBackground() ? 0x1a000000 : 0x1affffff;
            int defaultColor = provider.isLightBackground() ? 0x0d000000 : 0x33ffffff;
            int radius = ViewUtils.dpToPx(view.getContext(), 48F);
            int colorDefault = provider.isLightBackground() ? 0x8a000000 : 0xffffffff;
            view.setBackground(ViewUtils.makeRoundRectRipple(radius, defaultColor, accent));
            if (view instanceof TextView)
                ((TextView) view).setTextColor(colorDefault);
            return true;
        } else if ("dialogButtonStart".equals(key)) {
            int radius = ViewUtils.dpToPx(view.getContext(), 48F);
            // A disabled start button gets a plain rounded fill at alpha 153 of 255 (60%) with no
            // ripple. An enabled one gets a ripple over the full accent color.
            if (!view.isEnabled()) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(radius);
                gradientDrawable.setColor(ColorUtils.withAlpha(provider.getAccentColor(), 153));
                view.setBackground(gradientDrawable);
            } else {
                view.setBackground(ViewUtils.makeRoundRectRipple(radius, provider.getAccentColor(), 0x1affffff));
            }
            return true;
        }
        // Other keys fall through to the base dialog styling.
        return super.applyThemeToView(provider, key, view);
    }
}
