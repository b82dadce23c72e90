/*
 * Lets the user choose which playback overlays are shown (remaining time, clock, battery) and
 * where they appear. Each icon's selected state is loaded from the AppSettings preferences and
 * flipped on tap by a ToggleSelectedClickListener. OK passes the three icons and the location
 * spinner to a DisplaySettingsClickListener, which reads their final state. Cancel uses an
 * ActionClickListener with code 25 bound to this dialog.
 */
package com.prisario.video.bottomDialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import audio.mp3.music.player.R;

import com.prisario.video.activity.base.VideoBaseBottomDialog;
import com.prisario.video.view.CustomInterfaceSpinner;

import app.music.list.ActionClickListener;

import v6.PopupStateChangeListener;

import video.subtitle.ui.DisplaySettingsClickListener;
import video.subtitle.ui.ToggleSelectedClickListener;

import app.player2.AppSettings;

public class BottomDialogPlaybackDisplay extends VideoBaseBottomDialog {
    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_layout_playback_display_dialog, null);
        final ImageView imageRemaining = view.findViewById(R.id.image_remaining);
        final ImageView imageClock = view.findViewById(R.id.image_clock);
        final ImageView imageBattery = view.findViewById(R.id.image_battery);
        // All three toggles start unselected when their preference has never been stored.
        imageRemaining.setSelected(AppSettings.getInstance().preferences.getBoolean("video_setting_display_show_remaining", false));
        imageClock.setSelected(AppSettings.getInstance().preferences.getBoolean("video_setting_display_show_current_time", false));
        imageBattery.setSelected(AppSettings.getInstance().preferences.getBoolean("video_setting_display_show_battery", false));
        imageRemaining.setOnClickListener(new ToggleSelectedClickListener(imageRemaining, 0));
        imageClock.setOnClickListener(new ToggleSelectedClickListener(imageClock, 1));
        // Each toggle listener gets its own icon plus a distinct index from 0 to 2.
        imageBattery.setOnClickListener(new ToggleSelectedClickListener(imageBattery, 2));
        final CustomInterfaceSpinner spinner = view.findViewById(R.id.spinner_location);
        spinner.setEntriesResourceId(R.array.display_location);
        // A stored true, or a missing key, selects position 0 of the display_location entries; a
        // stored false selects position 1.
        spinner.setSelection(AppSettings.getInstance().preferences.getBoolean("video_setting_display_show_top", true) ? 0 : 1);
        // The popup listener is given both this dialog and the spinner.
        spinner.setOnPopupStateChangeListener(new PopupStateChangeListener(this, spinner));
        // The icons are passed to the OK listener in the order battery, clock, remaining, followed
        // by the spinner, which is not the order they were found in.
        view.findViewById(R.id.text_dialog_ok).setOnClickListener(new DisplaySettingsClickListener(this, imageBattery, imageClock, imageRemaining, spinner, 0));
        view.findViewById(R.id.text_dialog_cancel).setOnClickListener(new ActionClickListener(25, this));
        return view;
    }
}
