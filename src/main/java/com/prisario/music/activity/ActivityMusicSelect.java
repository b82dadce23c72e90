/*
 * Lets the user pick songs to add to a target music set passed in the launch intent, by browsing a
 * source set or a folder list and ticking songs. Loading and saving go through paired steps:
 * onBackgroundTick or a save request builds a config object, prepareData turns it into a
 * SelectionData or SelectionResult, and onDataChanged applies that result to the adapters,
 * spinner, empty view and index bar. Which of the two adapters is held in currentAdapter decides
 * folder or song mode, and search text filters whichever is current. Theme hooks in applyThemeToView
 * tint views by their tag.
 */
package com.prisario.music.activity;

import app.ads.CallbackDispatcher;

import app.task.PlayerQueueManager;
import app.task.ServiceTask;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.MusicSelectClickListener;
import app.listeners.EditorActionHandler;
import app.listeners.PlaybackOptions;
import app.listeners.SelectionData;
import app.listeners.SelectionRequest;
import app.listeners.SelectionResult;

import audio.mp3.music.player.R;

import com.prisario.video.view.CustomInterfaceSpinner;
import com.prisario.music.view.index.RecyclerIndexBar;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.translucent.TranslucentBarLinearLayout;

import app.base.BaseActivity;

import app.store.AppStore;

import component.EmptyStateView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.adapter.MusicSelectAdapter;
import app.adapter.MusicListAdapter;
import app.adapter.FilterableListAdapter;

import app.hidevideo.VideoPreferences;

import app.image.transform.ViewThemeApplier;

import app.core2.AppLog;
import app.core2.TaggedHolder;
import app.core2.ViewUtils;

import app.equalizer2.Music;
import app.equalizer2.MusicSet;

import app.dialog.CommonDialog;

import app.loader.AppUtils;

import app.music.data.MusicStore;

import app.color.ColorUtils;

import graphics.ColorHelper;

import tint.ImageTint;

import app.index.IndexBarController;

import app.settings.AppHelper;
import app.settings.MusicPreferences;

import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

public class ActivityMusicSelect extends BaseActivity implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {
    /**
     * Target set read from the "KEY_MUSIC_SET" extra; songs already in it are disabled, and the
     * same set is handed back in the activity result after saving.
     */
    public MusicSet musicSet;
    public MusicSet initialMusicSet;
    /**
     * Source set whose songs are listed; starts as the all-songs playlist and changes when a
     * spinner entry is picked.
     */
    public MusicSet selectedMusicSet;
    public MusicSelectAdapter musicAdapter;
    public MusicListAdapter folderAdapter;
    /**
     * Always one of musicAdapter or folderAdapter; isFolderMode compares by identity, so replacing
     * either adapter object breaks mode detection.
     */
    public FilterableListAdapter currentAdapter;
    public MenuItem sortMenuItem;
    public MenuItem switchMenuItem;
    public Toolbar toolbar;
    public ImageView selectAllImage;
    public EditText searchEdit;
    public ImageView searchClearButton;
    public View selectAllGroup;
    public MusicRecyclerView recyclerView;
    public EmptyStateView emptyController;
    public View emptyBanner;
    public TextView confirmButton;
    public CustomInterfaceSpinner folderSpinner;

    public IndexBarController indexBarHelper;
    /**
     * Holds the sets behind the spinner entries in the same order, so a spinner position indexes
     * straight into it in onItemClick.
     */
    public final ArrayList<MusicSet> itemList = new ArrayList<>();
    public final AppStore selectionListener = new AppStore(4, this);
    public final VideoPreferences itemListener = new VideoPreferences(this);


    /**
     * Starts the screen with the target set under "KEY_MUSIC_SET", the key that tryRestoreState
     * reads back.
     */
    public static void launch(Context activity, MusicSet addMusicSet) {
        Intent intent = new Intent(activity, ActivityMusicSelect.class);
        intent.putExtra("KEY_MUSIC_SET", addMusicSet);
        activity.startActivity(intent);
    }

    @Override
    public final boolean isFirstLaunchGuide() {
        return AppUtils.enabled;
    }

    public final boolean isFolderMode() {
        return currentAdapter == folderAdapter;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_music_select;
    }

    @Override
    public final boolean tryRestoreState(Bundle savedInstanceState) {
        initialMusicSet = AppHelper.createAllSongsPlaylist(this);
        selectedMusicSet = initialMusicSet;
        if (getIntent() != null) {
            musicSet = getIntent().getParcelableExtra("KEY_MUSIC_SET");
        }
        if (musicSet == null) {
            return true;
        }
        super.tryRestoreState(savedInstanceState);
        return false;
    }

    @Override
    public final void bindViews(View rootView, Bundle savedInstanceState) {
        ViewUtils.matchStatusBarHeight(rootView.findViewById(R.id.status_bar_space));
        TranslucentBarLinearLayout layout = findViewById(R.id.translucent_layout);
        if (layout != null)
            layout.setAllowNavigationBarPadding(!AppUtils.enabled);
        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setTitle(R.string.add_songs);
        toolbar.setNavigationOnClickListener(new MusicSelectClickListener(this, 0));
        toolbar.inflateMenu(R.menu.menu_activity_music_select);
        switchMenuItem = toolbar.getMenu().findItem(R.id.menu_switch);
        sortMenuItem = toolbar.getMenu().findItem(R.id.menu_sort);
        switchMenuItem.setIcon(R.drawable.vector_menu_switch_folder);
        toolbar.setOnMenuItemClickListener(new CallbackDispatcher(9, this));

        emptyBanner = rootView.findViewById(R.id.select_all_banner);
        selectAllGroup = rootView.findViewById(R.id.select_all_group);
        confirmButton = rootView.findViewById(R.id.button_confirm);
        confirmButton.setOnClickListener(new MusicSelectClickListener(this, 1));

        musicAdapter = new MusicSelectAdapter(getLayoutInflater());
        folderAdapter = new MusicListAdapter(getLayoutInflater());
        currentAdapter = musicAdapter;
        recyclerView = rootView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(currentAdapter);
        musicAdapter.listener2 = selectionListener;
        folderAdapter.listener = itemListener;
        emptyController = new EmptyStateView(recyclerView, (ViewStub) rootView.findViewById(R.id.layout_list_empty));

        selectAllImage = rootView.findViewById(R.id.main_info_selectall);
        selectAllImage.setOnClickListener(this);

        searchClearButton = findViewById(R.id.search_edit_clear);
        searchClearButton.setOnClickListener(this);
        searchEdit = rootView.findViewById(R.id.search_edit_text);
        ViewUtils.setMaxLength(searchEdit, 120);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnEditorActionListener(new EditorActionHandler(this, 0));

        folderSpinner = rootView.findViewById(R.id.main_info_spinner);
        // Fills the spinner with the built-in entries before any data arrives; the loaded set list
        // replaces them in onDataChanged.
        updateFolderSpinner(null, selectedMusicSet.id == -6);
        folderSpinner.setOnItemClickListener(this);

        RecyclerIndexBar sidebarListView = rootView.findViewById(R.id.recyclerview_index);
        indexBarHelper = new IndexBarController(recyclerView, sidebarListView);
        onBackgroundTick();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hides the soft keyboard for the search box when the window loses focus.
        if (!hasFocus)
            ViewUtils.hideKeyboard(this, searchEdit);
    }

    /**
     * Rebuilds itemList and the spinner labels. When isFolderMode is true only the given list is
     * used; otherwise four built-in sets come first, then the list, and the target set is dropped.
     * Example: three loaded playlists, one of which is the target, give 4 + 3 - 1 = 6 entries. The
     * selected index stays -1 when selectedMusicSet matches no entry.
     */
    public final void updateFolderSpinner(List<MusicSet> list, boolean isFolderMode) {
        itemList.clear();
        if (isFolderMode) {
            if (list != null) itemList.addAll(list);
        } else {
            MusicSet allSongs = AppHelper.createAllSongsPlaylist(this);
            allSongs.name = getString(R.string.all_songs);
            itemList.add(allSongs);
            itemList.add(AppHelper.createRecentPlayPlaylist(this));
            itemList.add(AppHelper.createRecentAddPlaylist(this));
            itemList.add(AppHelper.createMostPlayPlaylist(this));
            if (list != null) itemList.addAll(list);
            // The target set itself is not offered as a source
            itemList.remove(musicSet);
        }
        int index = -1;
        String[] spinnerList = new String[itemList.size()];
        for (int i = 0; i < itemList.size(); i++) {
            spinnerList[i] = AppHelper.getPlaylistDisplayName(itemList.get(i));
            if (ViewUtils.objectsEqual(selectedMusicSet, itemList.get(i))) index = i;
        }
        folderSpinner.setEntries(spinnerList);
        folderSpinner.setSelection(index);
    }

    @Override
    public final void onBackgroundTick() {
        PlaybackOptions config = new PlaybackOptions();
        config.enabled = isFolderMode();
        config.primary = selectedMusicSet;
        config.secondary = musicSet;
        runInBackground(config);
    }

    @Override
    public final Object prepareData(Object config) {
        if (config instanceof PlaybackOptions) {
            PlaybackOptions albumConfig = (PlaybackOptions) config;
            SelectionData result = new SelectionData();
            if (albumConfig.enabled) {
                result.folders = MusicStore.getInstance().getCategories(-6, true);
                return result;
            }
            result.existingSongs = MusicStore.getInstance().querySongs(albumConfig.secondary, true);
            result.selectedSongs = MusicStore.getInstance().querySongs(albumConfig.primary, true);
            if (albumConfig.primary.id == -6) {
                result.musicSets = MusicStore.getInstance().getCategories(-6, true);
            } else {
                result.musicSets = MusicStore.getInstance().getPlaylists(true);
            }
            return result;
        } else if (config instanceof SelectionRequest) {
            final SelectionRequest req = (SelectionRequest) config;
            SelectionResult result = new SelectionResult();
            // The chosen songs are added to the single target set, wrapped in a one-element list.
            MusicStore.getInstance().addSongsToPlaylists(req.musics, ViewUtils.singletonList(req.musicSet));
            // For a target with id 1 every added song gets play status 1 and the whole selection
            // is played.
            if (req.musicSet.id == 1) {
                for (Object music : req.musics)
                    ((Music) music).setPlayStatus(1);
                PlayerQueueManager.getInstance().playAll(req.musics);
            }

            result.success = true;
            result.count = req.musics.size();
            return result;
        }
        return null;
    }

    @Override
    public final void onDataChanged(Object config, Object data) {
        if (config instanceof PlaybackOptions) {
            PlaybackOptions albumConfig = (PlaybackOptions) config;
            SelectionData result = (SelectionData) data;
            if (albumConfig.enabled) {
                if (isFolderMode()) {
                    folderAdapter.setSourceList(result.folders);
                    if (ViewUtils.sizeOf(currentAdapter.items) == 0) {
                        emptyController.showEmptyView();
                    } else {
                        emptyController.hideEmptyView();
                    }
                }
            } else {
                // Songs of a set other than the one picked last are dropped.
                if (!isFolderMode() && ViewUtils.objectsEqual(albumConfig.primary, selectedMusicSet)) {
                    int setId = albumConfig.primary.id;
                    // Sets with id -2 or -11 get no stored sort order, which matches the sort menu
                    // being hidden for them.
                    String sortOrder = setId != -2 && setId != -11
                            ? MusicPreferences.getInstance2().getSortStyle(albumConfig.primary.id, true) : null;
                    musicAdapter.sortKey = sortOrder;
                    musicAdapter.setSourceList(result.selectedSongs);
                    // Songs already in the target set cannot be selected again
                    musicAdapter.disabledItems.clear();
                    musicAdapter.disabledItems.addAll(result.existingSongs);
                    if (ViewUtils.sizeOf(currentAdapter.items) == 0) {
                        emptyController.showEmptyView();
                    } else {
                        emptyController.hideEmptyView();
                    }
                    ViewUtils.setGoneOrVisible(selectAllGroup, ViewUtils.sizeOf(currentAdapter.items) == 0);
                    updateFolderSpinner(result.musicSets, albumConfig.primary.id == -6);
                }
            }
            if (isFolderMode()) {
                indexBarHelper.setData(-6, folderAdapter.items, true);
            } else {
                indexBarHelper.setData(selectedMusicSet, musicAdapter.items, true);
            }
        } else if (config instanceof SelectionRequest) {
            // After a save, open dialogs are closed, the target set is returned as RESULT_OK, and
            // the activity finishes before the follow-up task is posted.
            CommonDialog.dismissAll();
            if (musicSet != null) {
                Intent intent = new Intent();
                intent.putExtra("KEY_MUSIC_SET", musicSet);
                setResult(RESULT_OK, intent);
            }
            finish();
            final SelectionResult result = (SelectionResult) data;
            if (result.success)
                TaggedHolder.getInstance().postDelayed2(new ServiceTask(1), result.count > 1000 ? 1000 : 0);
        }
    }

    @Override
    public final void onBackPressed() {
        if (!isFolderMode() && selectedMusicSet.id == -6) {
            currentAdapter = folderAdapter;
            refreshView();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Re-applies mode-dependent UI after currentAdapter changes: empty-state image and text,
     * banner, switch icon, restored search text, the RecyclerView adapter and sort menu
     * visibility, then reloads data.
     */
    public final void refreshView() {
        if (isFolderMode()) {
            emptyBanner.setVisibility(View.GONE);
            emptyController.setEmptyImage(R.drawable.folder_empty_image);
            emptyController.emptyText(getString(R.string.folder_is_empty));
        } else {
            emptyBanner.setVisibility(View.VISIBLE);
            emptyController.setEmptyImage(R.drawable.music_empty_image);
            emptyController.emptyText(getString(R.string.music_empty));
        }
        if (isFolderMode()) {
            switchMenuItem.setIcon(R.drawable.vector_menu_switch_music);
        } else if (selectedMusicSet != null && selectedMusicSet.id == -6) {
            switchMenuItem.setIcon(R.drawable.vector_menu_switch_music);
        } else {
            switchMenuItem.setIcon(R.drawable.vector_menu_switch_folder);
        }
        // The text watcher is detached while the adapter's saved filter is restored, so setting
        // the text does not re-run filtering in afterTextChanged.
        searchEdit.removeTextChangedListener(this);
        searchEdit.setText(currentAdapter.filterText);
        searchEdit.setSelection(searchEdit.getText().length());
        searchEdit.addTextChangedListener(this);
        ViewUtils.setGoneOrVisible(searchClearButton, TextUtils.isEmpty(searchEdit.getText()));
        // Debug-only check, active when AppLog.inCompany is set, that the list holds one of the
        // two known adapters.
        if (AppLog.inCompany) {
            RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
            if (adapter != musicAdapter && adapter != folderAdapter) {
                ViewUtils.showToast(this, "此处有问题，需要修改");
            }
        }
        if (recyclerView.getAdapter() != currentAdapter) recyclerView.setAdapter(currentAdapter);
        // The empty view is hidden until the reload result decides whether the list is empty.
        emptyController.hideEmptyView();
        if (isFolderMode()) {
            sortMenuItem.setVisible(true);
        } else {
            sortMenuItem.setVisible(selectedMusicSet.id != -2 && selectedMusicSet.id != -11);
        }
        onBackgroundTick();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_edit_clear) {
            searchEdit.setText("");
        } else if (id == R.id.main_info_selectall) {
            // The toggle's own selected state decides the action, flipped before it is read.
            v.setSelected(!v.isSelected());
            boolean selected = v.isSelected();
            Set selectedItems = musicAdapter.selectedItems;
            List items = musicAdapter.items;
            if (items != null) {
                if (selected) {
                    // Select every visible song except those already in the target set
                    selectedItems.addAll(items);
                    selectedItems.removeAll(musicAdapter.disabledItems);
                } else {
                    // Deselecting removes only the visible items, so selections hidden by the
                    // current filter stay selected.
                    selectedItems.removeAll(new HashSet<>(musicAdapter.items));
                }
            }
            musicAdapter.refreshItems();
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object tag, View targetView) {
        if ("selectAll".equals(tag)) {
            // Both branches build the same tint color and differ only in the middle state color:
            // the text color when the accent is 0, the accent color otherwise.
            if (theme.getAccentColor() == 0) {
                int tintColor = ColorUtils.resolveTint(theme.isTransparent());
                ImageTint.setTint((ImageView) targetView, ViewUtils.threeStateColorStateList(tintColor, theme.getTextColor(), tintColor));
            } else {
                int tintColor = ColorUtils.resolveTint(theme.isTransparent());
                ImageTint.setTint((ImageView) targetView, ViewUtils.threeStateColorStateList(tintColor, theme.getAccentColor(), tintColor));
            }
        } else if ("editTextBackground".equals(tag)) {
            int padding = ViewUtils.dpToPx(targetView.getContext(), 8.0f);
            // The fill is a translucent dark or light color chosen by isTransparent, with 8 dp
            // converted to pixels as the size argument.
            targetView.setBackground(ViewUtils.makeRoundRect(theme.isTransparent() ? 0x14000000 : 0x14FFFFFF, padding));
        } else if ("titleColor".equals(tag)) {
            if (targetView instanceof TextView) {
                ((TextView) targetView).setTextColor(theme.getTextColor());
                ((TextView) targetView).setHintTextColor(ColorHelper.withAlpha(theme.getTextColor(), 128));
            } else if (targetView instanceof ImageView) {
                ImageTint.setTint((ImageView) targetView, ColorStateList.valueOf(theme.getTextColor()));
            }
        } else if ("selectBox".equals(tag)) {
            if (targetView instanceof ImageView) {
                int tintColor = ColorUtils.resolveTint(theme.getPrimaryIconColorFlag());
                ImageTint.setTint((ImageView) targetView, ViewUtils.threeStateColorStateList(tintColor, theme.getAccentColor(), tintColor));
            }
        } else if ("buttonConfirm".equals(tag)) {
            // A rounded ripple background using the accent color.
            targetView.setBackground(ViewUtils.makeRoundRectRipple(1000, theme.getAccentColor(), 0x33FFFFFF));
        } else {
            return false;
        }
        return true;
    }

    @Override
    public final void applyWindowStyle(ThemeProvider theme) {
        super.applyWindowStyle(theme);
        // The empty view and the list divider also follow the active theme, not only the window.
        emptyController.applyTheme(theme);
        ThemeManager.getInstance().applyTheme(recyclerView, ViewThemeApplier.DEFAULT, "TAG_RECYCLER_DIVIDER");
    }

    @Override
    public final void onDestroy() {
        // Dialogs are dismissed before the activity is destroyed.
        CommonDialog.dismissAll();
        super.onDestroy();
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedMusicSet = itemList.get(position);
        if (isFolderMode()) {
            sortMenuItem.setVisible(true);
        } else {
            sortMenuItem.setVisible(selectedMusicSet.id != -2 && selectedMusicSet.id != -11);
        }
        onBackgroundTick();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Blank input becomes an empty filter and any other text is lowercased; for example "Rock"
        // is matched as "rock".
        String filterText = ViewUtils.isBlankText(s) ? "" : s.toString().toLowerCase();
        currentAdapter.filterText = filterText != null ? filterText : "";
        // Filtering always runs over sourceItems into items, so removing characters widens the
        // list again; nothing is filtered before data has loaded.
        if (currentAdapter.sourceItems != null) {
            currentAdapter.items.clear();
            for (Object item : currentAdapter.sourceItems) {
                if (currentAdapter.matches(item, currentAdapter.filterText)) {
                    currentAdapter.items.add(item);
                }
            }
            currentAdapter.notifyDataSetChanged();
            currentAdapter.onItemsChanged();
        }
        ViewUtils.setGoneOrVisible(searchClearButton, TextUtils.isEmpty(s));
        // Empty state, select-all visibility and the index bar follow the filtered items, not the
        // full source list.
        if (ViewUtils.sizeOf(currentAdapter.items) == 0) {
            emptyController.showEmptyView();
        } else {
            emptyController.hideEmptyView();
        }
        ViewUtils.setGoneOrVisible(selectAllGroup, ViewUtils.sizeOf(currentAdapter.items) == 0);
        if (isFolderMode()) {
            indexBarHelper.setData(-6, folderAdapter.items, true);
        } else {
            indexBarHelper.setData(selectedMusicSet, musicAdapter.items, true);
        }
    }

    public static final int DEFAULT_INDEX = 0;
}
