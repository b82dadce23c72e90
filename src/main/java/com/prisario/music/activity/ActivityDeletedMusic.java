/*
 * Lists the songs selected by a MusicSet built with -15 and lets the user multi-select them to
 * restore them or delete their files. tryRestoreState creates deletedSortRule, bindViews builds
 * the adapter on it and calls loadData, and prepareData queries MusicStore with the same rule.
 * onDataChanged feeds a received list to the adapter and switches between the list and the empty
 * state. The adapter reports selection counts back through onCountChanged, which drives the
 * select-all icon and toolbar title, while onClick acts on a copy of the adapter's selected songs.
 */
package com.prisario.music.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import audio.mp3.music.player.R;

import app.base.BaseActivity;

import app.dialog.CommonDialog;

import app.dialog.MaterialDialogConfig;

import app.dialog.StyledDialog;

import app.dialog.listeners.MultiActionClickListener;

import app.listeners.NavigationClickListener;

import app.settings.AppHelper;

import adapter.MusicEditAdapter;

import app.adapter.CountListener;

import app.core2.ViewUtils;

import app.equalizer2.Music;

import app.equalizer2.MusicSet;

import app.image.transform.ViewThemeApplier;

import app.music.data.MusicStore;
import events.QueueUpdateEvent;

import app.task5.TaskRunnable;

import app.image.transform.ThemeManager;

import app.theme.ThemeProvider;

import component.EmptyStateView;

import com.prisario.music.view.recycle.MusicRecyclerView;

import util.StringUtils;

import app.color.ColorUtils;

import util.DrawableUtils;

import app.loading.LoadingDialog;

import app.loading.LoadingConfig;

import tint.ImageTint;

import java.util.ArrayList;
import java.util.List;

public class ActivityDeletedMusic extends BaseActivity implements CountListener, View.OnClickListener {
    public static final int DEFAULT_VALUE;
    public MusicRecyclerView recyclerView;
    public ImageView selectAllView;
    public View selectAllLayout;
    public Toolbar toolbar;
    public MusicEditAdapter adapter;
    public EmptyStateView emptyView;
    public View bottomLayout;
    public MusicSet deletedSortRule;

    static {
        DEFAULT_VALUE = 0;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivityDeletedMusic.class));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_deleted_music;
    }

    @Override
    public final boolean tryRestoreState(Bundle savedInstanceState) {
        // The rule is assigned before the super call, so anything that call triggers already sees
        // it; this override always returns false.
        deletedSortRule = new MusicSet(-15);
        super.tryRestoreState(savedInstanceState);
        return false;
    }

    @Override
    public final void bindViews(View root, Bundle savedInstanceState) {
        toolbar = (Toolbar) StringUtils.findToolbar(root, R.id.status_bar_space, R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setTitle(R.string.recently_removed);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(1, this));
        selectAllView = (ImageView) findViewById(R.id.main_info_selectall);
        selectAllLayout = findViewById(R.id.layout_select_all);
        selectAllLayout.setOnClickListener(this);
        recyclerView = (MusicRecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        adapter = new MusicEditAdapter(recyclerView, getLayoutInflater(), deletedSortRule, false);
        // Registers this activity for selection-count callbacks, which arrive in onCountChanged.
        adapter.selectionListener = this;
        recyclerView.setAdapter(adapter);
        // The empty view is inflated from the ViewStub only when onDataChanged finds no visible
        // items.
        emptyView = new EmptyStateView(recyclerView, (ViewStub) root.findViewById(R.id.layout_list_empty));
        emptyView.emptyText(getString(R.string.no_music_removed));
        findViewById(R.id.restore_deleted_music).setOnClickListener(this);
        findViewById(R.id.delete_source_file).setOnClickListener(this);
        bottomLayout = findViewById(R.id.bottom_layout);
        // Initial load with a null argument; onBackgroundTick repeats the same call to refresh the
        // list.
        runInBackground(null);
    }

    @Override
    public final Object prepareData(Object obj) {
        return MusicStore.getInstance().querySongs(deletedSortRule, false);
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider style, Object item, View view) {
        if ("selectAll".equals(item)) {
            // When getAccentColor() is 0 the selected-state list is built from the shadow and text
            // colours; otherwise it is built from the text and accent colours.
            ColorStateList colorStateList = style.getAccentColor() == 0
                    ? ViewUtils.selectedColorStateList(style.getShadowColor(), style.getTextColorU())
                    : ViewUtils.selectedColorStateList(style.getTextColorU(), style.getAccentColor());
            ImageTint.setTint((ImageView) view, colorStateList);
            return true;
        }
        if ("deleteButton".equals(item)) {
            // A "deleteButton" that is not a TextView is left unstyled but still falls through to
            // return true, and "restoreButton" always returns true; only other items return false.
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(style.isLightTheme() ? -570425344 : -855638017);
                view.setBackground(ViewUtils.makeRoundRectRipple(1000.0F, style.isLightTheme() ? 218103808 : 234881023,
                        ColorUtils.contrastColor(style.isLightTheme())));
                return true;
            }
        } else {
            if (!"restoreButton".equals(item)) {
                return false;
            }
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(Color.WHITE);
                view.setBackground(ViewUtils.makeRoundRectRipple(1000.0F, style.getAccentColor(), 654311423));
            }
        }
        return true;
    }

    @Override
    public final void onBackgroundTick() {
        runInBackground(null);
    }

    @Override
    public final void onData(Object event) {
        // A restore sends QueueUpdateEvent (TaskDispatcher kind 17): the list loads again.
        if (event instanceof QueueUpdateEvent) {
            runInBackground(null);
        }
    }

    @Override
    public final void applyWindowStyle(ThemeProvider style) {
        super.applyWindowStyle(style);
        ThemeManager.getInstance().applyTheme(recyclerView, ViewThemeApplier.DEFAULT, "TAG_RECYCLER_DIVIDER");
    }

    @Override
    public final void onCountChanged(int count) {
        // Checked only when something is selected and every visible item is: 3 of 3 checks it, 2
        // of 3 clears it, and 0 of 0 stays cleared because count > 0 fails.
        selectAllView.setSelected(count > 0 && count == adapter.visibleItems.size());
        // Count 0 restores the plain title; 1 uses the singular select_music string and larger
        // counts use the plural select_musics, both formatted with the count.
        if (count == 0) {
            toolbar.setTitle(R.string.recently_removed);
        } else if (count == 1) {
            toolbar.setTitle(getString(R.string.select_music, new Object[]{Integer.valueOf(count)}));
        } else {
            toolbar.setTitle(getString(R.string.select_musics, new Object[]{Integer.valueOf(count)}));
        }
    }

    @Override
    public final void onDataChanged(Object obj, Object newData) {
        adapter.setItems((List) newData);
        // An empty list shows the empty view and hides the select-all row and bottom bar (8 is
        // GONE, 0 is VISIBLE); a non-empty list reverses all three.
        if (adapter.visibleItems.size() == 0) {
            emptyView.showEmptyView();
            selectAllLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            return;
        }
        emptyView.hideEmptyView();
        selectAllLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.restore_deleted_music) {
            // Snapshot of the selection, so later adapter changes do not alter the list handed to
            // the task; an empty selection only shows a toast.
            ArrayList<Music> musicList = new ArrayList<>(this.adapter.selectedSongs);
            if (musicList.isEmpty()) {
                ViewUtils.showToastFromResId(this, R.string.select_musics_empty);
                return;
            }
            final String string = getString(R.string.common_waiting);

            LoadingConfig params = LoadingConfig.create(ActivityDeletedMusic.this);
            params.message = string;
            params.cancelable = true;
            params.cancelOnTouchOutside = true;
            // The waiting dialog is shown before the work is started and can be cancelled by back
            // or by outside taps.
            LoadingDialog.show(ActivityDeletedMusic.this, params);
            for (Music audio : musicList) {
                // Each song is marked with media type 1 (shown again) before the list is handed to
                // TaskRunnable with code 9.
                audio.mediaType = 1;
            }

            DrawableUtils.execute(new TaskRunnable(this, musicList, false, 9));
        } else if (viewId == R.id.delete_source_file) {

            ArrayList<Music> selectedSongs = new ArrayList<>(this.adapter.selectedSongs);
            if (selectedSongs.isEmpty()) {
                ViewUtils.showToastFromResId(this, R.string.select_musics_empty);
            } else if (ViewUtils.checkDebounce()) {
                MaterialDialogConfig materialConfig = AppHelper.createMaterialDialogConfig(this);
                materialConfig.title = getString(R.string.delete);
                materialConfig.message = getString(R.string.delete_musics);
                materialConfig.positiveText = getString(R.string.delete);
                materialConfig.negativeText = getString(R.string.cancel);
                // The confirm button's listener carries the snapshot, so the songs acted on are
                // those selected when the dialog opened.
                materialConfig.positiveListener = new MultiActionClickListener(this, 2, selectedSongs);
                StyledDialog.showMaterial(this, materialConfig);
            }
        } else if (viewId == R.id.layout_select_all && adapter.visibleItems.size() != 0) {
            // The row takes the opposite of the icon, which follows the choice.
            v.setSelected(!selectAllView.isSelected());
            adapter.selectAll(v.isSelected());
        }
    }

    @Override
    public final void onDestroy() {
        // Open dialogs are dismissed before the activity is torn down.
        CommonDialog.dismissAll();
        super.onDestroy();
    }
}
