/*
 * Shows a searchable, multi-select list of songs from one music set and gives a bottom menu of
 * batch actions on the chosen songs. The launcher passes the set, an optional song to preselect
 * and a scroll offset. bindViews reads these, builds the adapter and the menu, and then calls
 * onBackgroundTick to load the list. The queue set (id -9) is copied from PlayerQueueManager on
 * the spot. Every other set goes through runInBackground, and prepareData may filter a list handed
 * over through ObjectRegistry. onDataChanged and afterTextChanged both refresh the selection
 * count, the empty view and the index bar from the adapter's visible items.
 */
package com.prisario.music.activity;

import app.adapter.CountListener;
import adapter.MusicEditAdapter;
import app.base.BaseActivity;
import app.core2.AppLog;
import app.core2.ObjectRegistry;
import app.core2.ViewUtils;
import app.dialog.CommonDialog;
import app.equalizer2.EffectKey;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.image.transform.ViewThemeApplier;
import app.listeners.EditClickListener;
import app.listeners.MusicTask;
import app.loader.AppUtils;
import app.music.data.MusicStore;
import app.task.PlayerQueueManager;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

import events.QueueUpdateEvent;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.music.view.index.RecyclerIndexBar;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.translucent.TranslucentBarLinearLayout;

import app.color.ColorUtils;

import component.DialogClickHandler;
import component.EmptyStateView;

import storage.DatabaseHandle;

import helper.IndexBarController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import widget.MenuItem2;

import tint.ImageTint;

public class ActivityEdit extends BaseActivity implements CountListener, TextWatcher, TextView.OnEditorActionListener {
    /**
     * Shared zero used as the navigation bar color, the status bar color probe, a scroll argument
     * and a range start.
     */
    public static final int defaultValue = 0;
    public ImageView selectAllIcon;
    public MusicRecyclerView recyclerView;
    public MusicEditAdapter adapter;
    public MusicSet musicSet;
    public Music music;
    /**
     * Song list handed over through ObjectRegistry; it is non-null only until the first
     * onDataChanged, which clears it so later loads query MusicStore.
     */
    public List musicList;
    public EditText searchEdit;
    public ImageView searchClear;
    public Toolbar toolbar;
    /**
     * Set until the first data delivery, so the jump to the preselected song happens once and not
     * on every reload.
     */
    public boolean firstLoad = true;
    public app.index.IndexBarController indexBarHelper;
    public EmptyStateView emptyView;
    public View selectAllLayout;
    /**
     * Offset handed to scrollToPositionWithOffset when the preselected song is first scrolled into
     * view.
     */
    public int topOffset;

    /**
     * The extra keys "set", "music" and "topOffset" must match the ones bindViews reads back.
     */
    public static void launch(Context context, MusicSet musicSet, Music music, int offset) {
        Intent intent = new Intent(context, ActivityEdit.class);
        intent.putExtra("set", musicSet);
        intent.putExtra("music", music);
        intent.putExtra("topOffset", offset);
        context.startActivity(intent);
    }

    /**
     * Empties the adapter's selection and reports the new count, which is always 0, through the
     * adapter's listener so the toolbar title and the select-all icon follow.
     */
    public final void clearSelection() {
        selectAllIcon.setSelected(false);
        Set<Music> selectedSongs = adapter.selectedSongs;
        selectedSongs.clear();
        adapter.notifyDataSetChanged();
        CountListener listener = adapter.selectionListener;
        if (listener != null) {
            listener.onCountChanged(selectedSongs.size());
        }
    }

    @Override


    public final int getLayoutId() {
        return R.layout.activity_music_edit;
    }

    @Override


    public final void bindViews(View view, Bundle bundle) {
        // A missing set extra falls back to a MusicSet with id -1, so later reads of musicSet.id
        // never see null.
        musicSet = getIntent().getParcelableExtra("set");
        topOffset = getIntent().getIntExtra("topOffset", 0);
        if (musicSet == null) {
            musicSet = new MusicSet(-1);
        }
        musicList = (List) ObjectRegistry.fetch("EditMusicList", true);
        music = getIntent().getParcelableExtra("music");
        ViewUtils.matchStatusBarHeight(view.findViewById(R.id.status_bar_space));
        TranslucentBarLinearLayout linearLayout = findViewById(R.id.translucent_layout);
        if (linearLayout != null) linearLayout.setAllowNavigationBarPadding(!AppUtils.enabled);
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setTitle(R.string.batch_edit);
        toolbar.setNavigationOnClickListener(new EditClickListener(this, 0));
        selectAllIcon = findViewById(R.id.main_info_selectall);
        selectAllLayout = findViewById(R.id.layout_select_all);
        selectAllLayout.setOnClickListener(new EditClickListener(this, 1));
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // selectionListener is set only after toolbar and selectAllIcon are bound; the
        // preselection below fires onCountChanged at once, which reads both views.
        adapter = new MusicEditAdapter(recyclerView, getLayoutInflater(), musicSet, musicSet.id > 0);
        adapter.selectionListener = this;
        // Preselects the song passed by the launcher before any data has loaded; the scroll to it
        // waits for onDataChanged.
        if (music != null) {
            Set<Music> selectedSongs = adapter.selectedSongs;
            selectedSongs.add(music);
            adapter.notifyDataSetChanged();
            CountListener listener = adapter.selectionListener;
            if (listener != null) {
                listener.onCountChanged(selectedSongs.size());
            }
        }
        recyclerView.setAdapter(adapter);
        RecyclerIndexBar indexBar = view.findViewById(R.id.recyclerview_index);
        indexBarHelper = new app.index.IndexBarController(recyclerView, indexBar);
        emptyView = new EmptyStateView(recyclerView, (ViewStub) view.findViewById(R.id.layout_list_empty));
        emptyView.emptyText(getString(R.string.music_empty));
        searchClear = findViewById(R.id.search_edit_clear);
        searchClear.setOnClickListener(new EditClickListener(this, 2));
        searchEdit = view.findViewById(R.id.search_edit_text);
        ViewUtils.setMaxLength(searchEdit, 120);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnEditorActionListener(this);
        ViewGroup editLayout = findViewById(R.id.music_edit_layout);
        IndexBarController editBottomMenuHelper = new IndexBarController(this, musicSet, editLayout);
        List<MenuItem2> menuItems = new ArrayList<>();
        int id = musicSet.id;
        // The menu depends on the set id: id 1 and the queue set (-9) have their own lists, and
        // every other set shares the last one.
        if (id == 1) {
            MenuItem2 menuItem = MenuItem2.create(R.string.operation_play);
            menuItem.iconRes = R.drawable.vector_edit_play;
            menuItems.add(menuItem);
            menuItem = MenuItem2.create(R.string.add_to);
            menuItem.iconRes = R.drawable.vector_editor_add;
            menuItems.add(menuItem);
            menuItem = MenuItem2.create(R.string.operation_enqueue);
            menuItem.iconRes = R.drawable.vector_editor_enqueue;
            menuItems.add(menuItem);
            menuItem = MenuItem2.create(R.string.remove);
            menuItem.iconRes = R.drawable.vector_editor_remove;
            menuItems.add(menuItem);
            menuItem = MenuItem2.create(R.string.share);
            menuItem.iconRes = R.drawable.vector_editor_share;
            menuItems.add(menuItem);
        } else if (id == -9) {
            MenuItem2 menuItem = MenuItem2.create(R.string.play_next_2);
            menuItem.iconRes = R.drawable.vector_editor_play_next;
            menuItems.add(menuItem);
            menuItem = MenuItem2.create(R.string.add_to);
            menuItem.iconRes = R.drawable.vector_editor_add;
            menuItems.add(menuItem);
            menuItem = MenuItem2.create(R.string.remove);
            menuItem.iconRes = R.drawable.vector_editor_remove;
            menuItems.add(menuItem);
            menuItem = MenuItem2.create(R.string.add_to_favourite_2);
            menuItem.iconRes = R.drawable.vector_editor_favorite;
            menuItems.add(menuItem);
            menuItem = MenuItem2.create(R.string.more);
            menuItem.iconRes = R.drawable.vector_more_2;
            menuItems.add(menuItem);
            // Entries added without iconRes come after the first five and land in a menu slot only
            // if the layout has that many children.
            menuItems.add(MenuItem2.create(R.string.hide_music));
            menuItems.add(MenuItem2.create(R.string.delete));
        } else {
            MenuItem2 menuItem = MenuItem2.create(R.string.operation_play);
            menuItem.iconRes = R.drawable.vector_edit_play;
            menuItems.add(menuItem);
            menuItem = MenuItem2.create(R.string.add_to);
            menuItem.iconRes = R.drawable.vector_editor_add;
            menuItems.add(menuItem);
            menuItem = MenuItem2.create(R.string.operation_enqueue);
            menuItem.iconRes = R.drawable.vector_editor_enqueue;
            menuItems.add(menuItem);
            menuItem = MenuItem2.create(R.string.add_to_favourite_2);
            menuItem.iconRes = R.drawable.vector_editor_favorite;
            menuItems.add(menuItem);
            menuItem = MenuItem2.create(R.string.more);
            menuItem.iconRes = R.drawable.vector_more_2;
            menuItems.add(menuItem);
            // Sets with id -11, -2 or any positive id get remove_from_list, and all others get
            // delete; for example id 5 gets remove_from_list and id -1 gets delete.
            if (!(musicSet.id == -11 || musicSet.id == -2 || musicSet.id > 0)) {
                menuItems.add(MenuItem2.create(R.string.delete));
            } else {
                menuItems.add(MenuItem2.create(R.string.remove_from_list));
            }
            menuItems.add(MenuItem2.create(R.string.hide_music));
            menuItems.add(MenuItem2.create(R.string.share));
        }
        editBottomMenuHelper.menuItems = menuItems;
        // Bind each bottom menu slot to its item: icon, title and click handler
        int childCount = editLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ViewGroup child = (ViewGroup) editLayout.getChildAt(i);
            MenuItem2 item = (MenuItem2) ((ArrayList) editBottomMenuHelper.menuItems).get(i);
            ((ImageView) child.getChildAt(0)).setImageResource(item.iconRes);
            TextView label = (TextView) child.getChildAt(1);
            Context context = editBottomMenuHelper.activity;
            String title = item.title;
            // Items built from a resource id have no title string, so the text is resolved from
            // titleId.
            if (title == null) {
                title = context.getString(item.titleId);
            }
            label.setText(title);
            child.setOnClickListener(new DialogClickHandler(editBottomMenuHelper, 0, item));
        }
        // Starts the first load, then syncs the title and select-all icon with any preselection
        // made above.
        onBackgroundTick();
        int size = adapter.selectedSongs.size();
        onCountChanged(size);
    }

    @Override


    public final void applyWindowStyle(ThemeProvider provider) {
        super.applyWindowStyle(provider);
        // Registers the recycler view with ThemeManager under the "TAG_RECYCLER_DIVIDER" tag using
        // the default applier.
        ThemeManager.getInstance().applyTheme(recyclerView, ViewThemeApplier.DEFAULT, "TAG_RECYCLER_DIVIDER");
    }

    @Override


    public final void onDestroy() {
        // Dismisses every open CommonDialog before the activity is torn down.
        CommonDialog.dismissAll();
        super.onDestroy();
    }

    @Override
    public final void onBackgroundTick() {
        // The queue set is built on the calling thread and passed straight to onDataChanged, so
        // prepareData never runs for it.
        if (musicSet.id == -9) {
            ArrayList<Music> queueSongs = PlayerQueueManager.getInstance().getQueue(true);
            ArrayList copies = new ArrayList(queueSongs.size());
            Iterator it = queueSongs.iterator();
            while (it.hasNext()) {
                Music song = (Music) it.next();
                // Each queue song is copied into a new EffectKey, so the adapter holds its own
                // objects rather than the queue's. loadState is set apart after copyTo.
                EffectKey copy = new EffectKey();
                song.copyTo(copy);
                copy.loadState = song.loadState;
                copies.add(copy);
            }
            onDataChanged(null, copies);
            return;
        }
        runInBackground(null);
    }

    @Override
    public final Object prepareData(Object obj) {
        if (musicList != null) {
            ArrayList<Music> songs = new ArrayList<>(musicList);
            DatabaseHandle handle = MusicStore.getInstance().dbHelper;
            SQLiteDatabase readableDatabase = handle.getDatabase();
            // Maps song _id to the p_id from the left join with playlist 1. A song missing from
            // the query result reads back as the -1 default below and is dropped.
            SparseIntArray sparseArray = new SparseIntArray();
            Cursor cursor = null;
            try {
                // Rows come only from songs with hide_time 0 and show 1 whose folder is not in
                // hide_folder.
                cursor = readableDatabase.rawQuery("select music._id, list.p_id as p_id from (select * from musictbl where hide_time = 0 and show = 1 and folder_path not in (select folder_path from hide_folder)) as music left join (select DISTINCT([m_id]), [p_id] from music_playlist where music_playlist.p_id = 1) as list on music.[_id] = list.[m_id] ", null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        sparseArray.put(cursor.getInt(0), cursor.getInt(1));
                    } while (cursor.moveToNext());
                }
            } catch (SQLException e) {
                boolean debug = AppLog.inCompany;
            } finally {
                // The cursor is closed and the handle released on every path, including a failed
                // query.
                ViewUtils.closeCursor(cursor);
                handle.release();
            }
            ArrayList shown = new ArrayList();
            // Keeps the order of the handed-over list; for example ids [7, 3, 9] with 3 missing
            // from the query give [7, 9].
            for (Music item : songs) {
                int playStatus = sparseArray.get(item.id, -1);
                if (playStatus != -1) {
                    item.setPlayStatus(playStatus);
                    shown.add(item);
                }
            }
            return shown;
        }
        return MusicStore.getInstance().querySongs(musicSet, false);
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object type, View view) {
        if ("selectAll".equals(type)) {
            // An accent color of 0 falls back to a shadow/text color pair for the select-all icon.
            if (theme.getAccentColor() == 0) {
                ImageTint.tint((ImageView) view,
                        ViewUtils.selectedColorStateList(theme.getShadowColor(), theme.getTextColorU()));
            } else {
                ImageTint.tint((ImageView) view,
                        ViewUtils.selectedColorStateList(theme.getTextColorU(), theme.getAccentColor()));
            }
        } else if ("bottomDivider".equals(type)) {
            if (theme.isLightTheme() && theme.isTransparent()) {
                view.setBackgroundColor(0x1a000000);
            }
        } else if ("bottomMenuItem".equals(type)) {
            view.setBackground(ViewUtils.makeRectRipple(0, theme.getTintColor()));
        } else if ("bottomMenuText".equals(type)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(ViewUtils.threeStateColorStateList(theme.getTextColorU(),
                        theme.getTextColorU(), theme.getShadowColor()));
            } else if (view instanceof ImageView) {
                ImageTint.tint((ImageView) view,
                        ViewUtils.threeStateColorStateList(theme.getTextColorU(), theme.getTextColorU(),
                                theme.getShadowColor()));
            }
        } else if ("editTextBackground".equals(type)) {
            // Uses a faint dark fill (0x14000000) on transparent themes and a faint light one
            // (0x14FFFFFF) otherwise, with 8dp rounded corners.
            view.setBackground(ViewUtils.makeRoundRect(theme.isTransparent() ? 0x14000000 : 0x14FFFFFF,
                    ViewUtils.dpToPx(view.getContext(), 8.0F)));
        } else {
            if (!"titleColor".equals(type)) return false;
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(theme.getTextColorU());
                ((TextView) view).setHintTextColor(ColorUtils.withAlpha(theme.getTextColorU(), 128));
            } else if (view instanceof ImageView) {
                ImageTint.tint((ImageView) view, ColorStateList.valueOf(theme.getTextColorU()));
            }
        }
        return true;
    }

    @Override


    public final void onDataChanged(Object old, Object newData) {
        // Drops the handed-over list after its first use, so a later reload reads from MusicStore.
        if (musicList != null) {
            musicList = null;
        }
        List<Music> list = (List<Music>) newData;
        adapter.setItems(list);
        // The count is read after setItems, so the title reflects whatever selection the adapter
        // keeps after the list is replaced.
        int countSelected = adapter.selectedSongs.size();
        onCountChanged(countSelected);
        if (firstLoad) {
            firstLoad = false;
            if (music != null) {
                int index = list.indexOf(music);
                // Index 0 is already at the top and -1 means the song is absent, so only positive
                // indexes scroll.
                if (index > 0) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (linearLayoutManager != null) {
                        linearLayoutManager.scrollToPositionWithOffset(index, topOffset);
                        recyclerView.post(new MusicTask(index, defaultValue, linearLayoutManager));
                    }
                }
            }
        }
        // This empty/non-empty switch is repeated in afterTextChanged; the two must stay in step.
        if (adapter.visibleItems.size() == 0) {
            emptyView.showEmptyView();
            selectAllLayout.setVisibility(View.GONE);
        } else {
            emptyView.hideEmptyView();
            selectAllLayout.setVisibility(View.VISIBLE);
        }
        indexBarHelper.setData(musicSet, adapter.visibleItems, false);
    }

    @Override


    public final boolean isFirstLaunchGuide() {
        return AppUtils.enabled;
    }

    @Override


    public final int getNavigationBarColor(ThemeProvider data) {
        return defaultValue;
    }

    @Override


    public final boolean isStatusBarLight(ThemeProvider data) {
        int color = defaultValue;
        // defaultValue has alpha 0, below 204, so this always returns the theme's isLightTheme
        // value.
        return Color.alpha(color) < 204 ? data.isLightTheme() : ViewUtils.isNearWhite(color);
    }

    @Override

    public final void onCountChanged(int count) {
        selectAllIcon.setSelected(adapter.isAllSelected());
        // Only a count of 1 uses the singular string; 0 and every larger count use the plural one.
        if (count == 1) {
            toolbar.setTitle(getString(R.string.select_music, count));
        } else {
            toolbar.setTitle(getString(R.string.select_musics, count));
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Blank text becomes an empty filter, otherwise the lowercased text. A field of spaces
        // gives an empty filter, yet it is not empty for the clear-button check below.
        String filter = ViewUtils.isBlankText(editable) ? "" : editable.toString().toLowerCase();
        adapter.filterText = filter;
        adapter.applyFilter(filter);
        adapter.notifyDataSetChanged();
        // The clear button's visibility follows whether the raw text is empty, not whether the
        // filter is.
        ViewUtils.setGoneOrVisible(searchClear, TextUtils.isEmpty(editable));
        // Filtering changes the visible rows, so the select-all state is recomputed.
        selectAllIcon.setSelected(adapter.isAllSelected());
        indexBarHelper.setData(musicSet, adapter.visibleItems, false);
        if (adapter.visibleItems.size() == 0) {
            emptyView.showEmptyView();
            selectAllLayout.setVisibility(View.GONE);
        } else {
            emptyView.hideEmptyView();
            selectAllLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Hides the keyboard on the search (3) and done (6) IME actions; returning false lets the
        // default editor handling run as well.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
            ViewUtils.hideKeyboard(this, searchEdit);
        }
        return false;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Clears the selection only when request 1 comes back with RESULT_OK (-1).
        if (requestCode == 1 && resultCode == RESULT_OK) {
            clearSelection();
        }
    }

    @Override
    public final void onData(Object event) {
        // A removal from the set (music/list TaskRunnable kind 19) sends QueueUpdateEvent: the
        // list loads again, so the removed songs leave it and the choice.
        if (event instanceof QueueUpdateEvent) {
            onBackgroundTick();
        }
    }

    @Override
    public final void onEvent(Music music) {
        // Rebinds every visible row from position 0 so the rows reflect the changed song.
        adapter.notifyItemRangeChanged(defaultValue, adapter.visibleItems.size());
    }

}
