/*
 * Shows a chosen list of music sets as selectable rows or grid cells and runs play, enqueue, add,
 * share or delete on the checked ones. start() puts the set list in ObjectRegistry and launches
 * the activity, and bindViews() reads it back together with any saved selection. The intent can
 * also carry one set to pre-select and scroll to. Selection lives in selectedItems, which is
 * shared with MusicSetEditAdapter. Every change to it must be followed by notifyDataSetChanged()
 * and updateSelectionTitle() so the rows, the select-all icon and the toolbar count stay in step.
 * onSaveInstanceState() registers both lists again so that a recreated activity reloads them.
 */
package com.prisario.music.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MusicSetEditAdapter;

import audio.mp3.music.player.R;

import app.base.BaseActivity;

import app.core2.ObjectRegistry;
import app.core2.ViewUtils;

import app.loader.AppUtils;

import app.support.AppHelper;

import util.StringUtils;

import app.index.IndexBarController;

import app.listeners.NavigationClickListener;

import app.settings.MusicPreferences;

import app.equalizer2.MusicSet;

import app.ui.tasks.InsetDecoration;

import app.index.IndexScrollListener;

import app.listeners.BackgroundTask;
import app.listeners.MusicTask;

import app.theme.ThemeProvider;

import tint.ImageTint;

import component.EmptyStateView;

import com.prisario.music.view.index.RecyclerIndexBar;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.translucent.TranslucentBarLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ActivityMusicSetEdit extends BaseActivity implements View.OnClickListener {
    public MusicRecyclerView recyclerView;
    public MusicSetEditAdapter adapter;
    /**
     * Every set this screen can show. The list is passed by reference to the adapter and the index
     * bar, so removeSelected() changes what both of them see.
     */
    public final ArrayList allItems = new ArrayList();
    /**
     * Sets currently checked. The adapter holds the same list, which is why select-all and
     * removeSelected() only need to notify it after changing this list.
     */
    public final ArrayList selectedItems = new ArrayList();
    public Toolbar toolbar;
    public EmptyStateView emptyView;
    public ImageView selectAllIcon;
    public View selectAllLayout;
    public InsetDecoration itemDecoration;
    public LinearLayoutManager layoutManager;
    public IndexBarController indexBarController;
    /**
     * Id of the set group being edited, read from the intent. It stays -5 when the extra is
     * missing. It chooses the view-as preference and the index bar data.
     */
    public int setId = -5;
    /**
     * Pixel offset used with the initial scroll to the pre-selected set.
     */
    public int topOffset;
    /**
     * Set while a batch action collects the chosen sets' songs in the background; the UI step that
     * takes the result clears it, and so does onDestroy.
     */
    public boolean taskRunning;

    /**
     * Rejects an empty list with a toast before any registry or intent work is done. The list is
     * copied, so removing entries below never touches the caller's list.
     */
    public static void start(Context context, int groupId, List list, MusicSet musicSet, int topOffsetPx) {
        if (ViewUtils.sizeOf(list) == 0) {
            ViewUtils.showToastFromResId(context, R.string.playlist_is_empty);
            return;
        }
        ArrayList setList = new ArrayList(list);
        // For group -6, entries equal to MusicSet(-14) and MusicSet(-16) are dropped first. For
        // example, a list of those two plus one other set opens with one row, while a list of only
        // those two shows the empty toast instead.
        if (groupId == -6) {
            setList.remove(new MusicSet(-14));
            setList.remove(new MusicSet(-16));
            if (ViewUtils.sizeOf(setList) == 0) {
                ViewUtils.showToastFromResId(context, R.string.playlist_is_empty);
                return;
            }
        }
        // The result of this fetch is ignored. It runs before the new list is registered, using
        // the same flag that bindViews() uses for both keys.
        ObjectRegistry.fetch("ActivityMusicSetEdit_SetList_Selected", true);
        ObjectRegistry.register(setList, "ActivityMusicSetEdit_SetList");
        Intent intent = new Intent(context, ActivityMusicSetEdit.class);
        intent.putExtra("ActivityMusicSetEdit_SetId", groupId);
        intent.putExtra("ActivityMusicSetEdit_Set", musicSet);
        intent.putExtra("ActivityMusicSetEdit_TopOffset", topOffsetPx);
        context.startActivity(intent);
    }

    /**
     * Runs after every change to the item count. When the list is empty, the select-all row is
     * hidden and the empty view is shown; otherwise the row is shown and the empty view hidden.
     * The index bar is then refilled from allItems.
     */
    public final void updateEmptyState() {
        if (ViewUtils.sizeOf(this.adapter.items) == 0) {
            this.selectAllLayout.setVisibility(View.GONE);
            this.emptyView.showEmptyView();
        } else {
            this.selectAllLayout.setVisibility(View.VISIBLE);
            this.emptyView.hideEmptyView();
        }
        this.indexBarController.setData(this.setId, this.allItems, false);
    }

    /**
     * Grid spacing. Wide screens get 16dp horizontal and 8dp vertical insets; other screens get
     * 2dp both ways. The same values go into the padding and a new InsetDecoration. Each call
     * makes a new decoration, so callers remove the previous one first to avoid stacking insets.
     */
    public final void updateItemDecoration() {
        int horizontalInset;
        int verticalInset;
        if (isLandscape) {
            horizontalInset = ViewUtils.dpToPx(this, 16.0f);
            verticalInset = ViewUtils.dpToPx(this, 8.0f);
        } else {
            horizontalInset = ViewUtils.dpToPx(this, 2.0f);
            verticalInset = ViewUtils.dpToPx(this, 2.0f);
        }
        this.itemDecoration = new InsetDecoration(horizontalInset, verticalInset);
        this.recyclerView.setPadding(horizontalInset, verticalInset, horizontalInset, verticalInset);
        this.recyclerView.addItemDecoration(this.itemDecoration);
    }

    @Override
    public final void bindViews(View view, Bundle bundle) {
        // Clearing both lists first means a second bind starts from the registry contents alone
        // and does not append duplicates.
        this.allItems.clear();
        this.selectedItems.clear();
        List savedSets = (List) ObjectRegistry.fetch("ActivityMusicSetEdit_SetList", true);
        if (savedSets != null) {
            this.allItems.addAll(savedSets);
        }
        List savedSelection = (List) ObjectRegistry.fetch("ActivityMusicSetEdit_SetList_Selected", true);
        if (savedSelection != null) {
            this.selectedItems.addAll(savedSelection);
        }
        int scrollIndex = -1;
        Intent intent = getIntent();
        if (intent != null) {
            MusicSet musicSet = (MusicSet) intent.getParcelableExtra("ActivityMusicSetEdit_Set");
            if (musicSet != null) {
                // The set passed in the intent is always checked, but only added once if the saved
                // selection already holds it. Its index in allItems becomes the scroll target; it
                // stays -1 when the set is absent.
                if (!this.selectedItems.contains(musicSet)) {
                    this.selectedItems.add(musicSet);
                }
                scrollIndex = this.allItems.indexOf(musicSet);
                this.topOffset = intent.getIntExtra("ActivityMusicSetEdit_TopOffset", 0);
                // The extra is removed once it has been used, so a later bind does not re-add or
                // re-scroll to this set.
                intent.removeExtra("ActivityMusicSetEdit_Set");
            }
            this.setId = intent.getIntExtra("ActivityMusicSetEdit_SetId", -5);
        }
        TranslucentBarLinearLayout translucentBarLinearLayout = (TranslucentBarLinearLayout) findViewById(R.id.translucent_layout);
        if (translucentBarLinearLayout != null) {
            translucentBarLinearLayout.setAllowNavigationBarPadding(!AppUtils.enabled);
        }
        Toolbar toolbar = (Toolbar) StringUtils.findToolbar(view, R.id.status_bar_space, R.id.toolbar);
        this.toolbar = toolbar;
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        this.toolbar.setNavigationOnClickListener(new NavigationClickListener(30, this));
        this.selectAllIcon = (ImageView) findViewById(R.id.main_info_selectall);
        View selectAllView = findViewById(R.id.layout_select_all);
        this.selectAllLayout = selectAllView;
        selectAllView.setOnClickListener(this);
        MusicRecyclerView musicRecyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
        this.recyclerView = musicRecyclerView;
        this.adapter = new MusicSetEditAdapter(this, musicRecyclerView, this.allItems, this.selectedItems);
        if (this.recyclerView != null) {
            // Group -6 always uses the list layout. Other groups follow their stored view-as
            // value, where 1 means grid.
            int viewAs = this.setId == -6 ? 0 : MusicPreferences.getInstance2().getViewAs(this.setId);
            // Any decoration from an earlier bind is taken off before a new one may be added.
            InsetDecoration insetDecoration = this.itemDecoration;
            if (insetDecoration != null) {
                this.recyclerView.removeItemDecoration(insetDecoration);
                this.itemDecoration = null;
            }
            if (viewAs == 1) {
                updateItemDecoration();
                // Grid uses 3 columns on wide screens and 2 otherwise. The adapter is told which
                // mode is active.
                this.layoutManager = new GridLayoutManager(this, isLandscape ? 3 : 2);
                this.adapter.gridMode = true;
            } else {
                this.recyclerView.setPadding(0, 0, 0, 0);
                this.layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                this.adapter.gridMode = false;
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
        }
        this.recyclerView.setAdapter(this.adapter);
        // Scrolls only when the intent's set was found in allItems. The MusicTask is posted to the
        // view, so it runs after this bind has finished.
        if (scrollIndex != -1) {
            this.layoutManager.scrollToPositionWithOffset(scrollIndex, this.topOffset);
            this.recyclerView.post(new MusicTask(scrollIndex, 1, this));
        }
        this.indexBarController = new IndexBarController(this.recyclerView, (RecyclerIndexBar) view.findViewById(R.id.recyclerview_index));
        EmptyStateView emptyStateView = new EmptyStateView(this.recyclerView, (ViewStub) view.findViewById(R.id.layout_list_empty));
        this.emptyView = emptyStateView;
        emptyStateView.emptyText(getString(R.string.music_empty));
        // Needs emptyView and indexBarController, so it must come after both are created.
        updateEmptyState();
        findViewById(R.id.main_info_play).setOnClickListener(this);
        findViewById(R.id.main_info_add).setOnClickListener(this);
        findViewById(R.id.main_info_enqueue).setOnClickListener(this);
        findViewById(R.id.main_info_share).setOnClickListener(this);
        findViewById(R.id.main_info_delete).setOnClickListener(this);
        // Sets the title and select-all icon for the selection restored above.
        updateSelectionTitle();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_music_set_edit;
    }

    @Override
    public final int getNavigationBarColor(ThemeProvider themeProvider) {
        return 0;
    }

    @Override
    public final boolean isFirstLaunchGuide() {
        return AppUtils.enabled;
    }

    @Override
    public final boolean isStatusBarLight(ThemeProvider themeProvider) {
        // Color.alpha(0) is 0, which is always below 204, so the result is always
        // themeProvider.isLightTheme().
        return Color.alpha(0) < 204 ? themeProvider.isLightTheme() : ViewUtils.isNearWhite(0);
    }

    /**
     * Applies theme colours to views by tag string. Every known tag returns true, even when
     * nothing was changed; unknown tags return false.
     */
    @Override
    public final boolean applyThemeToView(ThemeProvider themeProvider, Object obj, View view) {
        if ("selectAll".equals(obj)) {
            // With no accent colour, the select-all tint goes from shadow colour to text colour.
            // Otherwise it goes from text colour to accent colour.
            ImageTint.setTintList((ImageView) view, themeProvider.getAccentColor() == 0 ? ViewUtils.selectedColorStateList(themeProvider.getShadowColor(), themeProvider.getTextColorU()) : ViewUtils.selectedColorStateList(themeProvider.getTextColorU(), themeProvider.getAccentColor()));
            return true;
        } else if ("bottomDivider".equals(obj)) {
            // The divider background is set only for a light, transparent theme.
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
                ((TextView) view).setTextColor(ViewUtils.threeStateColorStateList(themeProvider.getTextColorU(), themeProvider.getTextColorU(), themeProvider.getShadowColor()));
                return true;
            } else if ((view instanceof ImageView)) {
                ImageTint.setTintList((ImageView) view, ViewUtils.threeStateColorStateList(themeProvider.getTextColorU(), themeProvider.getTextColorU(), themeProvider.getShadowColor()));
                return true;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Only the grid layout is rebuilt. The insets and span count are recomputed from the current
     * isLandscape value, and the old decoration is removed first. The index bar's scroll listener
     * is refreshed so it matches the new layout.
     */
    @Override
    public final void onNightModeChanged(boolean nightMode) {
        MusicSetEditAdapter musicSetEditAdapter = this.adapter;
        if (musicSetEditAdapter != null && musicSetEditAdapter.gridMode) {
            InsetDecoration insetDecoration = this.itemDecoration;
            if (insetDecoration != null) {
                this.recyclerView.removeItemDecoration(insetDecoration);
            }
            updateItemDecoration();
            LinearLayoutManager linearLayoutManager = this.layoutManager;
            if (linearLayoutManager instanceof GridLayoutManager) {
                ((GridLayoutManager) linearLayoutManager).setSpanCount(isLandscape ? 3 : 2);
            }
            IndexBarController indexBarController = this.indexBarController;
            if (indexBarController != null) {
                IndexScrollListener scrollListener = indexBarController.scrollListener;
                if (scrollListener != null) {
                    scrollListener.refresh();
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 returning RESULT_OK (-1) clears the whole selection and refreshes the title
        // and rows.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            this.selectAllIcon.setSelected(false);
            this.selectedItems.clear();
            updateSelectionTitle();
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Ignored when the debounce check fails. The selection is copied before it is handed to the IO
     * executor, so later checks on the UI thread do not change the list the task works on. An
     * empty selection only shows a toast.
     */
    public final void performBatchAction(View view, boolean addToQueue) {
        if (!ViewUtils.checkDebounce()) {
            return;
        }
        ArrayList copy = new ArrayList(this.selectedItems);
        if (copy.isEmpty()) {
            ViewUtils.showToastFromResId(this, R.string.select_musics_empty);
            return;
        }
        // Set before the task starts; onDestroy() clears it.
        this.taskRunning = true;
        AppHelper.getIoExecutor().execute(new BackgroundTask(this, copy, addToQueue, view, 1));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.layout_select_all) {
            // The row takes the opposite of the icon, which follows the choice. Turning it on
            // checks every entry of allItems, and turning it off leaves the selection empty.
            view.setSelected(!this.selectAllIcon.isSelected());
            this.selectedItems.clear();
            if (view.isSelected()) {
                this.selectedItems.addAll(this.allItems);
            }
            this.adapter.notifyDataSetChanged();
            updateSelectionTitle();
            return;
        }
        if (id == R.id.main_info_play || id == R.id.main_info_enqueue) {
            // Play and enqueue pass false, while add, share and delete pass true. The view itself
            // goes to the task, which can tell the buttons apart by it.
            performBatchAction(view, false);
        } else if (id == R.id.main_info_add || id == R.id.main_info_share || id == R.id.main_info_delete) {
            performBatchAction(view, true);
        }
    }

    /**
     * Drops the checked sets from allItems, clears the selection, then refreshes the title, rows
     * and empty state, in that order.
     */
    public final void removeSelected() {
        this.allItems.removeAll(this.selectedItems);
        this.selectAllIcon.setSelected(false);
        this.selectedItems.clear();
        updateSelectionTitle();
        this.adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    /**
     * The select-all icon is marked only when something is selected and the count equals the
     * adapter's item count. For example, 5 of 5 marks it, 4 of 5 does not, and 0 of 0 does not. A
     * count of 1 uses the singular title string.
     */
    public final void updateSelectionTitle() {
        int size = this.selectedItems.size();
        this.selectAllIcon.setSelected(!this.selectedItems.isEmpty() && size == ViewUtils.sizeOf(this.adapter.items));
        Toolbar toolbar = this.toolbar;
        if (size == 1) {
            toolbar.setTitle(getString(R.string.item_selected, Integer.valueOf(size)));
        } else {
            toolbar.setTitle(getString(R.string.items_selected, Integer.valueOf(size)));
        }
    }

    @Override
    public final void onDestroy() {
        this.taskRunning = false;
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ObjectRegistry.register(this.allItems, "ActivityMusicSetEdit_SetList");
        ObjectRegistry.register(this.selectedItems, "ActivityMusicSetEdit_SetList_Selected");
    }
}
