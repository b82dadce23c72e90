/*
 * Lets the user pick folders or songs for a hidden list from a searchable list that shows either
 * folders (adapter.viewType 0) or songs (viewType 1). bindViews wires the toolbar, confirm button,
 * recycler, empty-state view and search box, then calls onBackgroundTick to request a load keyed
 * "LOAD_FOLDER" or "LOAD_MUSIC" according to viewType. prepareData answers that key with a
 * MusicStore query. onDataChanged rebuilds the adapter's items, reapplies the saved keyword
 * and refreshes the empty state. Typing filters only the song view, and applyThemeToView colours tagged
 * views from the current theme.
 */
package com.prisario.music.activity;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.HiddenFolderAddAdapter;
import audio.mp3.music.player.R;
import app.base.BaseActivity;
import app.color.ColorUtils;
import app.core2.ViewUtils;
import app.music.data.MusicStore;
import app.ui.tasks.EdgeSpacingDecoration;
import graphics.ColorHelper;
import app.listeners.HiddenFoldersAddListener;
import app.listeners.MusicListController;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.search.SearchItem2;
import app.search.SongItem;
import app.theme.ThemeProvider;
import tint.ImageTint;

import com.prisario.music.view.recycle.MusicRecyclerView;

import component.EmptyStateView;

import java.util.List;

/**
 * The activity is itself the search box's TextWatcher and editor-action listener, so typing and
 * keyboard actions land in the methods below.
 */
public class ActivityHiddenFoldersAdd extends BaseActivity implements TextWatcher, TextView.OnEditorActionListener {
    public static int defaultType;
    /**
     * Holds items, filteredItems, keyword and viewType; the activity reads viewType to choose
     * which load to request, which results to accept and which empty message to show.
     */
    public HiddenFolderAddAdapter adapter;
    public EmptyStateView emptyView;
    public ImageView clearButton;
    public TextView confirmButton;
    public MusicRecyclerView recyclerView;
    public EditText searchEdit;
    public MenuItem switchMenuItem;

    /**
     * When nothing passes the filter, the image and text are chosen by view type and
     * showEmptyView is called; otherwise hideEmptyView is called.
     * ActivityLrcBrowser.onLyricLoaded uses the same pairing.
     */
    public final void updateEmptyView() {
        // filteredItems is checked, not items, so a search that matches nothing shows the empty
        // state even when songs are loaded.
        if (adapter.filteredItems.size() == 0) {
            EmptyStateView emptyStateView = emptyView;
            if (adapter.viewType == 0) {
                emptyStateView.setEmptyImage(R.drawable.folder_empty_image);
                emptyView.emptyText(getString(R.string.folder_is_empty));
            } else {
                emptyStateView.setEmptyImage(R.drawable.music_empty_image);
                emptyView.emptyText(getString(R.string.music_empty));
            }
            emptyView.showEmptyView();
            return;
        }
        emptyView.hideEmptyView();
    }

    @Override
    public final void onBackgroundTick() {
        if (this.adapter.viewType == 0) {
            runInBackground("LOAD_FOLDER");
        } else {
            runInBackground("LOAD_MUSIC");
        }
    }


    @Override
    public final void afterTextChanged(Editable charSequence) {
        // Blank input becomes the empty string and any other input is lowercased before it reaches
        // the adapter.
        String lowerCase = ViewUtils.isBlankText(charSequence) ? "" : charSequence.toString().toLowerCase();
        // Only the song view is filtered as the user types. In the folder view the keyword and
        // list stay unchanged, but the clear button and empty state below still update.
        if (adapter.viewType == 1) {
            // Storing the keyword lets onDataChanged reapply the same search after a reload.
            adapter.keyword = lowerCase;
            adapter.filter(lowerCase);
            adapter.notifyDataSetChanged();
        }

        // The clear button's visibility follows whether the field is empty.
        ViewUtils.setGoneOrVisible(clearButton, TextUtils.isEmpty(charSequence));
        updateEmptyView();
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void bindViews(View view, Bundle savedInstanceState) {
        ViewUtils.matchStatusBarHeight(findViewById(R.id.status_bar_space));
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.add_hidden_folders);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        // One MusicListController type serves navigation, confirm and clear; the integer passed in
        // (0, 1 or 2) tells the instances apart.
        toolbar.setNavigationOnClickListener(new MusicListController(this, 0));

        toolbar.inflateMenu(R.menu.menu_activity_hidden_folders_add);
        Menu menu = toolbar.getMenu();
        switchMenuItem = menu.findItem(R.id.menu_switch);
        // A separate HiddenFoldersAddListener instance is also installed below as the adapter's
        // selection listener.
        toolbar.setOnMenuItemClickListener(new HiddenFoldersAddListener(this));

        confirmButton = view.findViewById(R.id.button_confirm);
        confirmButton.setOnClickListener(new MusicListController(this, 1));

        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, 1, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new HiddenFolderAddAdapter(this);
        adapter.selectionListener = new HiddenFoldersAddListener(this);
        recyclerView.setAdapter(adapter);
        EdgeSpacingDecoration decoration = new EdgeSpacingDecoration(0, (byte) 0);
        // 96dp is converted to pixels for the screen density, e.g. 288px at density 3.0.
        decoration.margin = ViewUtils.dpToPx(this, 96.0f);
        recyclerView.addItemDecoration(decoration);


        // The initial empty text is no_hidden_folders until updateEmptyView first replaces it with
        // a view-type-specific message.
        emptyView = new EmptyStateView(recyclerView, (ViewStub) findViewById(R.id.layout_list_empty));
        emptyView.showButton = false;
        emptyView.setEmptyImage(R.drawable.folder_empty_image);
        emptyView.emptyText(getString(R.string.no_hidden_folders));


        clearButton = findViewById(R.id.search_edit_clear);
        clearButton.setOnClickListener(new MusicListController(this, 2));

        searchEdit = view.findViewById(R.id.search_edit_text);
        // Search input is capped at 120 characters.
        ViewUtils.setMaxLength(searchEdit, 120);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnEditorActionListener(this);

        // Triggers the first load once every view the result handler touches is bound.
        onBackgroundTick();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_hidden_folders_add;
    }

    @Override
    public final Object prepareData(Object key) {
        if ("LOAD_FOLDER".equals(key)) {
            return MusicStore.getInstance().getCategories(-6, false);
        } else if ("LOAD_MUSIC".equals(key)) {
            return MusicStore.getInstance().getCategorySongs(-1);
        }
        return null;
    }

    @Override
    public final void onDataChanged(Object key, Object result) {
        if ("LOAD_FOLDER".equals(key)) {
            List<MusicSet> list = (List<MusicSet>) result;
            if (adapter.viewType == 0) {
                // Both lists are emptied first. filter is then called with the saved keyword, so a
                // reload keeps the current search applied.
                adapter.allItems.clear();
                adapter.filteredItems.clear();
                // A null result leaves the list empty instead of throwing.
                if (list != null) {
                    for (MusicSet musicSet : list) {
                        adapter.allItems.add(new SearchItem2(musicSet));
                    }
                }
                adapter.filter(adapter.keyword);
                adapter.notifyDataSetChanged();
            }
        } else if ("LOAD_MUSIC".equals(key)) {
            List<Music> list = (List<Music>) result;
            if (adapter.viewType == 1) {
                adapter.allItems.clear();
                adapter.filteredItems.clear();
                if (list != null) {
                    for (Music music : list) {
                        adapter.allItems.add(new SongItem(music));
                    }
                }
                adapter.filter(adapter.keyword);
                adapter.notifyDataSetChanged();
            }
        }
        updateEmptyView();
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
            ViewUtils.hideKeyboard(this, searchEdit);
            return false;
        }
        return false;
    }


    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            ViewUtils.hideKeyboard(this, searchEdit);
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object tag, View view) {
        if ("selectAll".equals(tag)) {
            // With an accent colour of 0 the checkbox uses the sub-text and text colours;
            // otherwise it uses the skin's normal check colour and the accent.
            ColorStateList imageStateList = theme.getAccentColor() == 0 ? ViewUtils.selectedColorStateList(theme.getSubTextColor(), theme.getTextColorU()) : ViewUtils.selectedColorStateList(ColorUtils.getCheckNormalColor(theme.isLightSelectedSkin()), theme.getAccentColor());
            ImageView checkbox = (ImageView) view;
            ImageTint.setImageTintList(checkbox, imageStateList);
            return true;
        } else if ("editTextBackground".equals(tag)) {
            int radius = ViewUtils.dpToPx(view.getContext(), 8.0f);
            view.setBackground(ViewUtils.makeRoundRect(theme.isLightSelectedSkin() ? 335544320 : 352321535, radius));
            return true;
        } else if ("titleColor".equals(tag)) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                int textColor = theme.getTextColorU();
                textView.setTextColor(textColor);
                // The hint uses the text colour with its alpha set to 128 of 255, roughly half
                // opacity.
                int hintColor = ColorHelper.setAlpha(theme.getTextColorU(), 128);
                textView.setHintTextColor(hintColor);
                return true;
            } else if (view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                ColorStateList textStateList = ColorStateList.valueOf(theme.getTextColorU());
                ImageTint.setImageTintList(imageView, textStateList);
                return true;
            }
            return true;
        } else if ("selectBox".equals(tag)) {
            if (view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                int defaultColor = ColorUtils.getBoxNormalColor(theme.isLightTheme());
                // The first and third states share the default box colour; only the second takes
                // the accent.
                ColorStateList cl = ViewUtils.threeStateColorStateList(defaultColor, theme.getAccentColor(), defaultColor);
                ImageTint.setImageTintList(imageView, cl);
            }
            return true;
        } else if ("buttonConfirm".equals(tag)) {
            // A 1000 radius is far larger than half a normal button's height, so the ends round
            // fully.
            view.setBackground(ViewUtils.makeRoundRectRipple(1000f, theme.getAccentColor(), 872415231));
            return true;
        }
        return false;
    }
}
