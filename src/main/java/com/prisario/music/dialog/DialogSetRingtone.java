/*
 * Bottom dialog offering two actions for one track: set it directly as the ringtone, or open it in
 * the audio editor. newInstance stores the Music under "music", which createContentView reads back
 * before wiring both buttons.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityAudioEditor;
import com.prisario.music.activity.base.BaseBottomDialog;

import app.equalizer2.Music;

import app.settings.AppHelper;

import app.task.MusicUtils;

import app.core2.ViewUtils;

public class DialogSetRingtone extends BaseBottomDialog implements View.OnClickListener {
    public Music music;

    public static DialogSetRingtone newInstance(Music music) {
        DialogSetRingtone dialog = new DialogSetRingtone();
        Bundle args = new Bundle();
        args.putParcelable("music", music);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            music = getArguments().getParcelable("music");
        }
        View view = inflater.inflate(R.layout.dialog_set_ringtone, null);
        view.findViewById(R.id.set_ringtone).setOnClickListener(this);
        view.findViewById(R.id.edit_ringtone).setOnClickListener(this);
        return view;
    }

    @Override
    public final void onClick(View v) {
        // Dismisses before acting, so either choice closes the dialog, including the
        // unsupported-track case.
        dismissSafely();
        if (v.getId() == R.id.set_ringtone) {
            if (MusicUtils.isPlaceholder(music)) {
                ViewUtils.showToastFromResId(baseActivity, R.string.music_unsupported);
                return;
            }
            // Passes the track's id with type 0.
            AppHelper.setRingtone(baseActivity, music.id, 0);
        } else if (v.getId() == R.id.edit_ringtone) {
            // Opens the editor with this track and the value 1024.
            ActivityAudioEditor.start(baseActivity, music, 1024);
        }
    }
}
