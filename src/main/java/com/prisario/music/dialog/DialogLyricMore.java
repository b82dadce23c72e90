/*
 * Shows a bottom dialog of lyric actions for the song passed in the arguments under "music". The
 * actions are an online search by the song title, picking from the lyric list, typing a lyric in
 * the editor, or resetting the song path. Each click dismisses the dialog first and then starts
 * the chosen action.
 */
package com.prisario.music.dialog;

import base.BaseActivity;
import app.equalizer2.Music;
import app.shortcut.ResourceLoader;

import common.AppUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityLyricEdit;
import com.prisario.music.activity.ActivityLyricList;
import com.prisario.music.activity.base.BaseBottomDialog;

public class DialogLyricMore extends BaseBottomDialog implements View.OnClickListener {
    public Music music;

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            music = getArguments().getParcelable("music");
        }
        View view = inflater.inflate(R.layout.dialog_lryic_more, null);
        view.findViewById(R.id.search_online).setOnClickListener(this);
        view.findViewById(R.id.add_local_lyric).setOnClickListener(this);
        view.findViewById(R.id.enter_lyric).setOnClickListener(this);
        View resetButton = view.findViewById(R.id.lrc_search_reset);
        // Reset is offered only when the song has a real lyric path; a null path or one starting
        // with "NONE" hides the button and gives it no listener.
        if (music.lyricPath == null || music.lyricPath.startsWith("NONE")) {
            resetButton.setVisibility(View.GONE);
        } else {
            resetButton.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public final void onClick(View v) {
        dismissSafely();
        if (v.getId() == R.id.search_online) {
            // The search keyword here is always the song title, with no user input.
            ResourceLoader.openLrcSearch((app.base.BaseActivity) baseActivity, music, music.title);
        } else if (v.getId() == R.id.add_local_lyric) {
            ActivityLyricList.start(baseActivity, music);
        } else if (v.getId() == R.id.enter_lyric) {
            ActivityLyricEdit.start(baseActivity, music);
        } else if (v.getId() == R.id.lrc_search_reset) {
            // Passes null as the new path to AppUtils.updateSongPath.
            AppUtils.updateSongPath(music, null);
        }
    }
}
