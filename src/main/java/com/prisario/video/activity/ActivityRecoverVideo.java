/*
 * Lists the media returned by HiddenMediaQuery so the user can select items and then restore them
 * or delete them for good. bindViews wires the toolbar, the select-all, delete and restore buttons
 * and the list, then starts the first background load. prepareData runs the query and
 * onDataChanged stores the result in videos, switches the empty state and refreshes the title.
 * selectedVideos is shared with the adapter and the delete listener, and updateTitle keeps the
 * title and the select-all state in step with its size. An active IntPair event clears the
 * selection and reloads.
 */
package com.prisario.video.activity;

import app.color.ColorUtils;
import app.core2.ViewUtils;
import app.database.TaskHolder;
import app.dialog.MaterialDialogConfig;
import app.dialog.StyledDialog;
import app.dialog.listeners.MultiActionClickListener;
import app.listeners2.ClickDispatcher;
import app.media.query.HiddenMediaQuery;
import app.safelock.ThemeColorApplier;
import app.settings.AppHelper;
import app.task4.TaskRunner;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;
import util.StringUtils;
import tint.ImageTint;
import audio.mp3.music.player.R;
import component.EmptyStateView;
import data.model.IntPair;
import theme.color.ThemedActivity;
import bus.Subscribe;
import video.overlay.MultiTypeAdapter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.prisario.music.view.recycle.MusicRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ActivityRecoverVideo extends ThemedActivity implements View.OnClickListener {

    public static final int DEFAULT_MODE = 0;

    public Toolbar toolbar;
    public EmptyStateView emptyView;
    public MultiTypeAdapter adapter;
    /**
     * Latest loaded list; it stays null until the first onDataChanged.
     */
    public List videos;
    /**
     * Final so the list handed to MultiActionClickListener stays the same object this activity
     * clears and refills.
     */
    public final ArrayList selectedVideos = new ArrayList<>();
    public ImageView selectAllButton;
    public MusicRecyclerView recyclerView;

    /**
     * Picks the title by count: 0 shows the manage title, 1 the singular form, and any other count
     * the plural form filled with it, so 3 gives the plural string with 3.
     */
    public final void updateTitle(int selectCount) {
        if (selectCount == 0) {
            toolbar.setTitle(getResources().getString(R.string.video_setting_manage_delete_video));
        } else if (selectCount == 1) {
            toolbar.setTitle(getResources().getString(R.string.video_select_video, 1));
        } else {
            toolbar.setTitle(getResources().getString(R.string.video_select_videos, selectCount));
        }

        int t = ViewUtils.sizeOf(videos);
        // Select-all shows as selected only when every loaded item is selected; with 0 loaded and
        // 0 selected, the t != 0 guard keeps it off.
        selectAllButton.setSelected(t != 0 && selectCount == t);
        // Redraws the rows so their checked state matches the new selection.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void bindViews(View rootView, Bundle savedInstanceState) {
        toolbar = (Toolbar) StringUtils.findToolbar(rootView, R.id.status_bar_space, R.id.toolbar);
        toolbar.setNavigationOnClickListener(new ClickDispatcher(1, this));
        selectAllButton = (ImageView) rootView.findViewById(R.id.menu_select_all);
        selectAllButton.setOnClickListener(this);
        findViewById(R.id.btn_delete).setOnClickListener(this);
        findViewById(R.id.btn_restore).setOnClickListener(this);

        recyclerView = (MusicRecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, 1, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MultiTypeAdapter(this, 1);
        recyclerView.setAdapter(adapter);
        emptyView = new EmptyStateView(recyclerView, (ViewStub) findViewById(R.id.layout_list_empty));
        emptyView.setEmptyImage(R.drawable.video_list_empty);
        emptyView.emptyText(getString(R.string.video_no_video_file_tips_main));
        // First load; the list stays empty until onDataChanged delivers the query result.
        runInBackground(null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menu_select_all) {
            // Nothing can be selected before the first load or when the query found nothing.
            if (ViewUtils.isNullOrEmpty(videos)) {
                return;
            }
            selectedVideos.clear();
            // The button's current state decides the toggle: if it already shows all selected, the
            // list stays cleared, otherwise every loaded item is added; updateTitle then flips the
            // button.
            if (!selectAllButton.isSelected()) {
                selectedVideos.addAll(videos);
            }
            updateTitle(ViewUtils.sizeOf(selectedVideos));
        } else if (v.getId() == R.id.btn_delete) {
            if (ViewUtils.isNullOrEmpty(selectedVideos)) {
                return;
            }

            MaterialDialogConfig dialogInfo = AppHelper.createMaterialDialogConfig(this);
            dialogInfo.title = getString(R.string.video_delete_duplicate_files_dialog_title);
            dialogInfo.message = getString(R.string.video_delete_video);
            dialogInfo.positiveText = getString(R.string.ok);
            dialogInfo.negativeText = getString(R.string.cancel);
            dialogInfo.bottomSheet = true;
            // The confirm action receives the live selection list, not a copy made here.
            dialogInfo.positiveListener = new MultiActionClickListener(this, selectedVideos, false, 7);
            StyledDialog.showMaterial(this, dialogInfo);

        } else if (v.getId() == R.id.btn_restore) {
            if (ViewUtils.isNullOrEmpty(selectedVideos)) {
                return;
            }
            // Restore work is queued on the IO executor, off the UI thread.
            app.support.AppHelper.getIoExecutor().execute(new TaskRunner(4, this));
        }
    }

    @Override
    public final void applyWindowStyle(ThemeProvider theme) {
        super.applyWindowStyle(theme);
        // The tint is skipped while the button is still null, before bindViews has assigned it.
        if (selectAllButton != null) {
            ImageTint.apply(selectAllButton, ViewUtils.selectedColorStateList(theme.getTextColorU(), theme.getAccentColor()));
        }
        ThemeManager.getInstance().applyTheme(this.recyclerView, ThemeColorApplier.INSTANCE, "TAG_RECYCLER_DIVIDER");
    }

    @Override
    public final int getLayoutId() {
        return R.layout.video_activity_recover_video;
    }

    @Override
    public final Object prepareData(Object param) {
        // A null query result becomes an empty list, so onDataChanged always receives a List.
        Object value = TaskHolder.getInstance().runInTransaction(new HiddenMediaQuery()).a;
        return value == null ? new ArrayList<>() : (List) value;
    }

    @Override
    public final void onDataChanged(Object param, Object data) {
        List list = (List) data;
        videos = list;
        if (ViewUtils.isNullOrEmpty(list)) {
            emptyView.showEmptyView();
        } else {
            emptyView.hideEmptyView();
        }
        adapter.notifyDataSetChanged();
        // A plain reload keeps the selection; only onData clears it before reloading.
        updateTitle(ViewUtils.sizeOf(selectedVideos));
    }

    @Subscribe
    public void onMusicListChanged(IntPair item) {
        // Inactive events are ignored.
        if (item.isActive()) {
            onData(item);
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object tag, View view) {
        // Text and background colours depend on theme.isLightTheme; true is returned for the two
        // tags styled here, and any other tag goes to super.
        if ("deleteButton".equals(tag)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(theme.isLightTheme() ? -570425344 : -855638017);
                view.setBackground(ViewUtils.makeRoundRectRipple(1000.0f, (theme.isLightTheme() ? 218103808 : 234881023), ColorUtils.getRippleColor(theme.isLightTheme())));
            }
            return true;
        } else if ("restoreButton".equals(tag)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(Color.WHITE);
                view.setBackground(ViewUtils.makeRoundRectRipple(1000.0f, theme.getAccentColor(), 654311423));
            }
            return true;
        }
        return super.applyThemeToView(theme, tag, view);
    }

    @Override
    public final void onData(Object what) {
        // Clears the selection before reloading so items from the old list cannot stay selected.
        if (what instanceof IntPair) {
            selectedVideos.clear();
            updateTitle(selectedVideos.size());
            runInBackground(null);
        }
    }
}
