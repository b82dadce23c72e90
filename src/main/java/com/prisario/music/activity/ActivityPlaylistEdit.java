/*
 * Lets the user select playlists and other music sets, then play, enqueue, add, delete or open
 * more actions on them. PlaylistEditAdapter owns the items and a LinkedHashSet of selected sets,
 * and reports selection changes through onCountChanged(). bindViews() restores items and selection
 * from ObjectRegistry, and onSaveInstanceState() puts them back. prepareData() builds per-set song
 * counts, which onDataChanged() writes into the adapter items before refreshing every row.
 * onEvent() swaps in an updated set when a PlaylistEvent arrives.
 */
package com.prisario.music.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CountListener;
import app.adapter.PlaylistEditAdapter;

import audio.mp3.music.player.R;

import app.base.BaseActivity;

import app.ads.CallbackDispatcher;

import app.core2.AppLog;
import app.core2.ObjectRegistry;
import app.core2.ViewUtils;

import app.loader.AppUtils;

import app.music.data.MusicStore;

import app.dialog.MaterialDialogConfig;
import app.dialog.StyledDialog;

import app.event.PlaylistEvent;

import app.support.AppHelper;

import app.listeners.NavigationClickListener;


import app.menu.SelectionActionMenu;

import app.equalizer2.MusicSet;

import app.recycler.ReorderItemTouchCallback;

import app.listeners.BackgroundTask;
import app.listeners.EditDialogClickListener;

import app.theme.ThemeProvider;

import tint.ImageTint;

import component.EmptyStateView;

import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.view.recycle.WrapContentLinearLayoutManager;
import com.lb.library.translucent.TranslucentBarLinearLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public class ActivityPlaylistEdit extends BaseActivity implements View.OnClickListener, CountListener {
    public Toolbar toolbar;
    public PlaylistEditAdapter adapter;
    public EmptyStateView emptyView;
    public ImageView selectAllIcon;
    public View deleteButton;


    /**
     * Unmarks select-all and empties the adapter's selection, then has the adapter refresh its
     * rows.
     */
    public final void resetSelection() {
        this.selectAllIcon.setSelected(false);
        PlaylistEditAdapter adapter = this.adapter;
        adapter.selectedItems.clear();
        adapter.refreshItems();
    }

    @Override
    public final void bindViews(View view, Bundle bundle) {
        ViewUtils.matchStatusBarHeight(view.findViewById(R.id.status_bar_space));
        TranslucentBarLinearLayout translucentBarLinearLayout = (TranslucentBarLinearLayout) findViewById(R.id.translucent_layout);
        if (translucentBarLinearLayout != null) {
            translucentBarLinearLayout.setAllowNavigationBarPadding(!AppUtils.enabled);
        }

        this.toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        this.toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        this.toolbar.setNavigationOnClickListener(new NavigationClickListener(30, this));

            View selectAllLayout = findViewById(R.id.layout_select_all);
            selectAllLayout.setOnClickListener(this);
            this.selectAllIcon = (ImageView) findViewById(R.id.main_info_selectall);


        this.adapter = new PlaylistEditAdapter(getLayoutInflater());
        this.adapter.activity = this;
        // The set list and the saved selection come from the registry keys written by
        // onSaveInstanceState(). Either key may be absent, and then the adapter keeps its
        // defaults.
        List list = (List) ObjectRegistry.fetch("ActivityPlaylistEdit_SetList", true);
        if (list != null) {
            this.adapter.setItems(list);
        }
        List list2 = (List) ObjectRegistry.fetch("ActivityPlaylistEdit_SetList_Selected", true);
        if (list2 != null) {
            PlaylistEditAdapter adapter = this.adapter;
            adapter.selectedItems.addAll(list2);
        }

        boolean inCompany = AppLog.inCompany;
        MusicRecyclerView recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(RecyclerView.VERTICAL, false));
        // Rows can be moved through the ItemTouchHelper, but long-press dragging is turned off.
        // The adapter keeps the helper so it can start drags itself.
        ReorderItemTouchCallback touchCallback = new ReorderItemTouchCallback(new CallbackDispatcher(10, this)::canDragAt);
        touchCallback.setLongPressDragEnabled(false);
        ItemTouchHelper touchHelper = new ItemTouchHelper(touchCallback);
        touchHelper.attachToRecyclerView(recyclerView);
        PlaylistEditAdapter adapter2 = this.adapter;
        adapter2.recyclerView4 = recyclerView;
        adapter2.itemTouchHelper = touchHelper;
        recyclerView.setAdapter(adapter2);
        this.emptyView = new EmptyStateView(recyclerView, (ViewStub) view.findViewById(R.id.layout_list_empty));
        this.emptyView.emptyText(getString(R.string.playlist_is_empty));
        // Picks the empty or filled state once at bind time from the adapter's item count.
        if (ViewUtils.sizeOf(this.adapter.items) == 0) {
            this.emptyView.showEmptyView();
        } else {
            this.emptyView.hideEmptyView();
        }
        findViewById(R.id.main_info_play).setOnClickListener(this);
        findViewById(R.id.main_info_add).setOnClickListener(this);
        findViewById(R.id.main_info_enqueue).setOnClickListener(this);
        View deleteView = findViewById(R.id.main_info_delete);
        this.deleteButton = deleteView;
        deleteView.setOnClickListener(this);
        findViewById(R.id.main_info_more).setOnClickListener(this);
        // Calling the count callback directly sets the title, select-all icon and delete state for
        // the restored selection.
        onCountChanged(this.adapter.selectedItems.size());
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_playlist_edit;
    }

    @Override
    public final int getNavigationBarColor(ThemeProvider themeProvider) {
        return 0;
    }

    @Override
    public final boolean isFirstLaunchGuide() {
        return AppUtils.enabled;
    }

    /**
     * Same tag handling as the music set edit screen, except that menu text and icons use a
     * two-colour list built by disabledColorStateList(). That fits the delete button being
     * disabled in onCountChanged().
     */
    @Override
    public final boolean applyThemeToView(ThemeProvider themeProvider, Object obj, View view) {
        if ("selectAll".equals(obj)) {
            ImageTint.setTintList((ImageView) view, themeProvider.getAccentColor() == 0 ? ViewUtils.selectedColorStateList(themeProvider.getShadowColor(), themeProvider.getTextColorU()) : ViewUtils.selectedColorStateList(themeProvider.getTextColorU(), themeProvider.getAccentColor()));
            return true;
        } else if ("bottomDivider".equals(obj)) {
            if (themeProvider.isLightTheme() && themeProvider.isTransparent()) {
                view.setBackgroundColor(436207616);
                return true;
            }
            return true;
        } else if ("bottomMenuItem".equals(obj)) {
            view.setBackground(ViewUtils.makeRectRipple(0, themeProvider.getTintColor()));
            return true;
        } else if ("bottomMenuText".equals(obj)) {
            if ((view instanceof TextView)) {
                ((TextView) view).setTextColor(ViewUtils.disabledColorStateList(themeProvider.getTextColorU(), themeProvider.getShadowColor()));
                return true;
            } else if ((view instanceof ImageView)) {
                ImageTint.setTintList((ImageView) view, ViewUtils.disabledColorStateList(themeProvider.getTextColorU(), themeProvider.getShadowColor()));
                return true;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Builds a map from set id to song count. Ids 1, -3, -2 and -11 are counted through
     * MusicStore, and every playlist uses its own musicCount. A playlist id that matches one of
     * those ids replaces the counted value.
     */
    @Override
    public final Object prepareData(Object obj) {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sparseIntArray.put(1, MusicStore.getInstance().countSongs(1));
        sparseIntArray.put(-3, MusicStore.getInstance().countSongs(-3));
        sparseIntArray.put(-2, MusicStore.getInstance().countSongs(-2));
        sparseIntArray.put(-11, MusicStore.getInstance().countSongs(-11));
        Iterator<MusicSet> it = MusicStore.getInstance().getPlaylists(false).iterator();
        while (it.hasNext()) {
            MusicSet next = it.next();
            sparseIntArray.put(next.id, next.musicCount);
        }
        return sparseIntArray;
    }

    @Override
    public final void onCountChanged(int count) {
        // Select-all is marked only when the adapter has items and every one of them is selected.
        // For example, 3 of 3 marks it and 0 of 0 does not. A count of 1 picks the singular title.
        this.selectAllIcon.setSelected(adapter.itemCount > 0 && adapter.selectedItems.size() == adapter.itemCount);
        Toolbar toolbar = this.toolbar;
        if (count == 1) {
            toolbar.setTitle(this.getString(R.string.playlist_selected, Integer.valueOf(count)));
        } else {
            toolbar.setTitle(this.getString(R.string.playlists_selected, Integer.valueOf(count)));
        }
        View deleteButton = this.deleteButton;
        Iterator it = adapter.selectedItems.iterator();
        // delete stays enabled only while every selected set has an id above 1
        boolean canDelete = true;
        // An empty selection keeps canDelete true, so delete is enabled with nothing selected. For
        // example, a selection with ids {7, 1} stops at id 1 and disables delete.
        while (true) {
            boolean hasNext = it.hasNext();
            if (hasNext) {
                if (((MusicSet) it.next()).id <= 1) {
                    canDelete = false;
                    break;
                }
            } else {
                break;
            }
        }
        ViewUtils.setEnabledRecursive(deleteButton, canDelete);
    }

    /**
     * The second argument is read as the SparseIntArray built by prepareData(). Any set id missing
     * from it gets a count of 0, the SparseIntArray default. All rows are then redrawn.
     */
    @Override
    public final void onDataChanged(Object obj, Object obj2) {
        SparseIntArray sparseIntArray = (SparseIntArray) obj2;
        PlaylistEditAdapter adapter = this.adapter;
        if (adapter.items != null) {
            Iterator<MusicSet> it = adapter.items.iterator();
            while (it.hasNext()) {
                MusicSet next = it.next();
                next.musicCount = sparseIntArray.get(next.id);
            }
            adapter.notifyItemRangeChanged(0, ViewUtils.sizeOf(adapter.items));
        }
    }

    /**
     * Opens the editor on the given sets: they are handed over through ObjectRegistry under the
     * key bindViews reads, with no selection left from an earlier visit.
     */
    public static void open(Context context, List sets) {
        ObjectRegistry.registry.remove("ActivityPlaylistEdit_SetList_Selected");
        ObjectRegistry.register(new ArrayList(sets), "ActivityPlaylistEdit_SetList");
        context.startActivity(new Intent(context, ActivityPlaylistEdit.class));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK (-1) for request 1 clears the selection and then calls runInBackground(null).
        if (requestCode == 1 && resultCode == RESULT_OK) {
            resetSelection();
            runInBackground(null);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.layout_select_all) {
            PlaylistEditAdapter musicSetEditAdapter = this.adapter;
            // Reads the icon state before the selection is cleared. A marked icon means deselect
            // all. Otherwise every item except those with id 0 is selected, and refreshItems()
            // updates the rows.
            boolean isSelected = this.selectAllIcon.isSelected();
            musicSetEditAdapter.selectedItems.clear();
            if (!isSelected) {
                for (MusicSet musicSet : (List<MusicSet>) adapter.items) {
                    if (musicSet.id != 0) {
                        adapter.selectedItems.add(musicSet);
                    }
                }
            }
            adapter.refreshItems();
        } else if (id != R.id.main_info_play && id != R.id.main_info_enqueue) {
            if (id == R.id.main_info_add) {
                LinkedHashSet linkedHashSet = this.adapter.selectedItems;
                ArrayList selection = new ArrayList(linkedHashSet);
                // Add passes true, while play and enqueue pass false. In both cases the task gets
                // a copy of the selection, so later selection changes do not affect it.
                AppHelper.getIoExecutor().execute(new BackgroundTask(this, selection, true, view, 2));
            } else if (id == R.id.main_info_delete) {
                if (!ViewUtils.checkDebounce()) {
                    return;
                }
                if (this.adapter.selectedItems.isEmpty()) {
                    ViewUtils.showToastFromResId(this, R.string.playlist_is_empty);
                    return;
                }
                ArrayList deletable = new ArrayList();
                // Only sets with id above 1 go into the deletion list. For example, a selection
                // with ids {1, 7, 9} deletes 7 and 9 and shows the plural message with 2. A single
                // remaining set is named in the message.
                for (MusicSet musicSet : (LinkedHashSet<MusicSet>) this.adapter.selectedItems) {
                    if (musicSet.id > 1) {
                        deletable.add(musicSet);
                    }
                }
                MaterialDialogConfig builder = app.settings.AppHelper.createMaterialDialogConfig(this);
                builder.title = this.getString(R.string.delete_playlist);
                if (deletable.size() == 1) {
                    builder.message = this.getString(R.string.delete_playlist_x, ((MusicSet) deletable.get(0)).name);
                } else {
                    builder.message = this.getString(R.string.delete_x_playlists, (Integer)deletable.size());
                }
                builder.positiveText = this.getString(R.string.ok);
                builder.negativeText = this.getString(R.string.cancel);
                // The deletion runs only from the dialog's positive button, using the filtered
                // list.
                builder.positiveListener = new EditDialogClickListener(this, deletable, 2);
                StyledDialog.showMaterial(this, builder);
            } else if (id == R.id.main_info_more) {
                // With nothing selected this shows a toast; otherwise the menu opens next to the
                // tapped view with a copy of the selection.
                if (this.adapter.selectedItems.isEmpty()) {
                    ViewUtils.showToastFromResId(this, R.string.playlist_is_empty);
                    return;
                }
                ArrayList selection = new ArrayList(this.adapter.selectedItems);
                SelectionActionMenu selectionActionMenu = new SelectionActionMenu(this, false, 1);
                selectionActionMenu.selectedVideos = selection;
                selectionActionMenu.refreshItems();
                selectionActionMenu.show(view);
            }
        } else {
            ArrayList selection = new ArrayList(this.adapter.selectedItems);
            AppHelper.getIoExecutor().execute(new BackgroundTask(this, selection, false, view, 2));
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        ObjectRegistry.register(this.adapter.items, "ActivityPlaylistEdit_SetList");
        // The selection is copied into an ArrayList because bindViews() casts the restored value
        // to List.
        ObjectRegistry.register(new ArrayList(this.adapter.selectedItems), "ActivityPlaylistEdit_SetList_Selected");
    }

    @Override
    public final void onEvent(Object obj) {
        // Replaces the matching item, found through indexOf, with the set from the event and
        // redraws only that row. Items not in the list, or a null set, are ignored.
        if (obj instanceof PlaylistEvent) {
            MusicSet musicSet = ((PlaylistEvent) obj).newSet;
            PlaylistEditAdapter adapter = this.adapter;
            List items = adapter.items;
            if (items != null && musicSet != null) {
                int index = items.indexOf(musicSet);
                if (index >= 0) {
                    adapter.items.set(index, musicSet);
                    // A chosen set stays chosen under its new name, which hashes apart from the old.
                    if (adapter.selectedItems.removeIf(musicSet::equals)) adapter.selectedItems.add(musicSet);
                    adapter.notifyItemChanged(index);
                }
            }
        }
    }
}
