/*
 * Shows a bottom sheet that lists playlists for recovery. It sets up a vertical list backed by
 * ThemeListAdapter, shows a loading tip, and starts a MainTaskRunnable on the app executor with
 * SingletonLock's instance and a PlaylistRecoveryCallback. adapter and tipView are public fields,
 * and each PlaylistRecoveryCallback is built with this dialog. One callback serves as the
 * adapter's listener and a second as the background task's callback.
 */
package com.prisario.music.dialog;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseBottomDialog;
import com.prisario.music.view.recycle.WrapContentLinearLayoutManager;

import ui.tagedit.MainTaskRunnable;

import app.adapter.ThemeListAdapter;

import app.dialog3.PlaylistRecoveryCallback;

import app.support.AppHelper;

import backup.SingletonLock;

public class DialogPlaylistRecovery extends BaseBottomDialog {
    public ThemeListAdapter adapter;
    public TextView tipView;

    @Override
    public final int getSheetHeight(Configuration configuration) {
        // Returns -2, the value of ViewGroup.LayoutParams.WRAP_CONTENT, so the sheet height
        // follows its content in every configuration.
        return -2;
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates against the container for layout parameters without attaching, because the
        // returned view is added by the caller.
        View view = inflater.inflate(R.layout.dialog_recovery_list, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recovery_recycler_view);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(RecyclerView.VERTICAL, false));
        this.adapter = new ThemeListAdapter(inflater, 5);
        this.adapter.listener = new PlaylistRecoveryCallback(this);
        recyclerView.setAdapter(adapter);
        tipView = (TextView) view.findViewById(R.id.recovery_tip_view);
        // The tip starts as the loading text and keeps it until something else updates tipView.
        tipView.setText(R.string.common_loading);
        SingletonLock recoveryManager = SingletonLock.getInstance();
        PlaylistRecoveryCallback callback = new PlaylistRecoveryCallback(this);
        // Runs the recovery work on the executor rather than the main thread, so creating the view
        // does not wait for it.
        AppHelper.getIoExecutor().execute(new MainTaskRunnable(recoveryManager, 11, callback));
        return view;
    }
}
