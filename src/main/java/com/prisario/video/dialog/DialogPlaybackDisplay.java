/*
 * Lets the user pick which overlay items show during video playback and where they sit. onCreateView
 * sets the selected state of the three icons from stored boolean preferences, each defaulting to
 * false. It sets the location spinner from video_setting_display_show_top, which defaults to true.
 * Nothing is saved here: the icons and the spinner are handed to the OK listener, and cancel goes
 * to an ActionClickListener.
 */
package com.prisario.video.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.music.list.ActionClickListener;
import app.player2.AppSettings;
import audio.mp3.music.player.R;

import com.prisario.video.activity.base.VideoBaseDialog;
import com.prisario.video.view.CustomInterfaceSpinner;

import video.subtitle.ui.DisplaySettingsClickListener;
import video.subtitle.ui.ToggleSelectedClickListener;
import video.ui.GroupedLinkedMap;

public class DialogPlaybackDisplay extends VideoBaseDialog {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.video_layout_playback_display_dialog, null);
        ImageView remaining = v.findViewById(R.id.image_remaining);
        ImageView current = v.findViewById(R.id.image_clock);
        ImageView battery = v.findViewById(R.id.image_battery);
        remaining.setSelected(AppSettings.getInstance().preferences.getBoolean("video_setting_display_show_remaining", false));
        current.setSelected(AppSettings.getInstance().preferences.getBoolean("video_setting_display_show_current_time", false));
        battery.setSelected(AppSettings.getInstance().preferences.getBoolean("video_setting_display_show_battery", false));
        // Each icon gets its own listener, built with that icon and a distinct code (3, 4 or 5),
        // so one class serves all three icons.
        remaining.setOnClickListener(new ToggleSelectedClickListener(remaining, 3));
        current.setOnClickListener(new ToggleSelectedClickListener(current, 4));
        battery.setOnClickListener(new ToggleSelectedClickListener(battery, 5));
        CustomInterfaceSpinner spinner = v.findViewById(R.id.spinner_location);
        spinner.setEntriesResourceId(R.array.display_location);
        // Position 0 stands for top: a true or missing preference selects 0, and false selects 1.
        spinner.setSelection(AppSettings.getInstance().preferences.getBoolean("video_setting_display_show_top", true) ? 0 : 1);
        spinner.setOnPopupStateChangeListener(new GroupedLinkedMap(this, 0, spinner));
        // The OK listener receives the live views, so it sees any state the user changed before
        // pressing OK.
        v.findViewById(R.id.text_dialog_ok).setOnClickListener(new DisplaySettingsClickListener(this, battery, current, remaining, spinner,1));
        v.findViewById(R.id.text_dialog_cancel).setOnClickListener(new ActionClickListener(26, this));
        return v;
    }
}
