/*
 * Lets the user pick songs for a MusicSet received through the intent, with search, a sort spinner
 * and a select-all checkbox. Search text goes to the adapter. The spinner re-runs refreshData,
 * which loads the list on a background task. The checkbox edits mSelectedMusics against the
 * adapter's current list, and refreshSelectAllState keeps the checkbox and the title count in step
 * with that selection. The selection is parked in ObjectRegistry on save so that a recreated
 * screen can pick it up in initView.
 */
package com.prisario.music.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import audio.mp3.music.player.R;

import app.ads2.AdManager;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import app.core2.ObjectRegistry;
import app.color.MusicSetUtil;
import com.prisario.video.view.CustomInterfaceSpinner;
import com.prisario.music.view.index.RecyclerIndexBar;
import app.index.IndexBarController;
import com.prisario.music.view.recycle.MusicRecyclerView;
import app.util4.StatusBarUtil;
import app.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lib.base.app.music.menu.MusicSetMenuHelper;
import theme.ColorTheme;
import app.image.transform.ThemeManager;
import app.executor.BackgroundTask;

public class ActivityAddMusic extends BaseActivity implements CompoundButton.OnCheckedChangeListener, TextWatcher, AdapterView.OnItemClickListener {
    Toolbar mToolbar;
    private AppCompatCheckBox mSelectAllCheckBox;
    EditText mSearchEditText;
    private ImageView mSearchClearButton;
    MusicSet mMusicSet;
    CustomInterfaceSpinner mSortSpinner;
    MusicAddAdapter mAdapter;
    app.music.ui.RecyclerEmptyModel mEmptyViewHelper;
    /**
     * The selection is matched with contains and removeAll, so Music equality decides which
     * entries count as the same song.
     */
    final ArrayList mSelectedMusics = new ArrayList();
    /**
     * Songs that select-all must never add; they also count as covered when deciding whether the
     * checkbox shows checked.
     */
    final ArrayList mExcludedMusics = new ArrayList();
    IndexBarController mIndexController;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_music;
    }

    public void startAdLoading() {
        AdManager.startLoading(this);
        // Ad loading is started here and then handed to a separate thread object.
        new AdLoadThread(this).start();
    }

    public static void launch(Context context, MusicSet musicSet) {
        Intent intent = new Intent(context, ActivityAddMusic.class);
        // The set travels as a parcelable extra under the key that interceptCreate reads back.
        intent.putExtra("KEY_MUSIC_SET", musicSet);
        context.startActivity(intent);
    }

    final void refreshAds() {
        app.ads2.AdContainers.refreshAll();
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        StatusBarUtil.setViewStatusBarPadding(contentView.findViewById(R.id.status_bar_space));
        mToolbar = (Toolbar) contentView.findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.vector_back);
        mToolbar.setTitle(R.string.add_songs);
        mToolbar.setNavigationOnClickListener(new AddMusicBackListener(this));
        // Popup menus get the light or dark overlay depending on whether the current theme is
        // light.
        mToolbar.setPopupTheme(ThemeManager.getInstance().getCurrentTheme().isLight() ? R.style.ThemeOverlay_AppCompat_Light : R.style.ThemeOverlay_AppCompat_Dark);

        mToolbar.inflateMenu(R.menu.menu_activity_add_music);
        mToolbar.setOnMenuItemClickListener(new MenuItemListener(this));
        MusicSetMenuHelper.initMenu(mToolbar.getMenu(), MusicSetUtil.createAllSongsSet(this));

        mSearchEditText = (EditText) contentView.findViewById(R.id.search_edit_text);
        mSearchEditText.addTextChangedListener(this);
        mSearchClearButton = (ImageView) contentView.findViewById(R.id.search_edit_clear);
        mSearchClearButton.setOnClickListener(new ClearSearchListener(this));

        mSortSpinner = (CustomInterfaceSpinner) contentView.findViewById(R.id.main_info_spinner);
        mSortSpinner.setEntriesResourceId(R.array.search_set_array);
        mSortSpinner.setOnItemClickListener(this);

        // Looked up on the activity rather than on contentView, unlike the views above.
        mSelectAllCheckBox = (AppCompatCheckBox) findViewById(R.id.main_info_checkbox);
        mSelectAllCheckBox.setOnCheckedChangeListener(this);

        // Only a recreated screen reads the registry, so a fresh launch starts with an empty
        // selection. Restoring before the adapter exists lets the first bind show the saved
        // checks.
        if (savedInstanceState != null) {
            Object obj = ObjectRegistry.fetch("KEY_SELECT_MUSIC", true);
            if (obj != null) {
                mSelectedMusics.clear();
                mSelectedMusics.addAll((ArrayList) obj);
            }
        }

        MusicRecyclerView recyclerView = (MusicRecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new MusicAddAdapter(this, this.getLayoutInflater());
        recyclerView.setAdapter(mAdapter);

        mEmptyViewHelper = new app.music.ui.RecyclerEmptyModel(recyclerView,
                (ViewStub) contentView.findViewById(R.id.layout_list_empty));
        RecyclerIndexBar recyclerIndexBar = (RecyclerIndexBar) contentView.findViewById(R.id.recyclerview_index);
        mIndexController = new IndexBarController(recyclerView, recyclerIndexBar);

        // The spinner, toolbar menu and adapter must all exist before these two calls, since both
        // read them.
        refreshData();
        refreshSelectAllState();
    }

    @Override
    public void onThemeChanged(ColorTheme themeData) {
        super.onThemeChanged(themeData);
        ThemeManager.getInstance().applyTheme(contentView, this);
    }

    @Override
    protected boolean interceptCreate(Bundle savedInstanceState) {
        if (getIntent() != null) {
            mMusicSet = (MusicSet) getIntent().getParcelableExtra("KEY_MUSIC_SET");
        }
        // Reports true whenever the intent carries no set, whatever the base class would decide.
        return mMusicSet == null || super.interceptCreate(savedInstanceState);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Lowercased so the adapter gets a case-normalised keyword; empty input becomes "" rather
        // than null.
        String keyword = TextUtils.isEmpty(s) ? "" : s.toString().toLowerCase();
        mAdapter.setSearchText(keyword);
        // The clear button shows only while there is text to clear.
        app.util4.ViewUtils.setGone(mSearchClearButton, TextUtils.isEmpty(s));
    }

    @Override
    public void refreshData() {
        int sortMode;
        MenuItem menuItem;
        boolean visible;
        // Spinner entry 0 maps to sort mode -1 with the sort menu shown; any other entry maps to
        // -2 with it hidden.
        if (mSortSpinner.getSelection() == 0) {
            sortMode = -1;
            menuItem = mToolbar.getMenu().findItem(R.id.menu_sort_by);
            visible = true;
        } else {
            sortMode = -2;
            menuItem = mToolbar.getMenu().findItem(R.id.menu_sort_by);
            visible = false;
        }
        menuItem.setVisible(visible);

        BackgroundTask.execute(new SortRunnable(this, sortMode));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.main_info_checkbox) {
            // Only songs in the current list are touched. With list {A,B,C}, selection {A,D} and
            // exclusion {C}, removal leaves {D}. Checking adds A, B and C, then drops C, giving
            // {D,A,B}; unchecking leaves {D}. So D, hidden by a search, survives either way.
            mSelectedMusics.removeAll(mAdapter.mMusicList);
            mSelectedMusics.removeAll(mExcludedMusics);
            if (isChecked) {
                mSelectedMusics.addAll(mAdapter.mMusicList);
                mSelectedMusics.removeAll(mExcludedMusics);
            }
            mAdapter.notifyDataSetChanged();
            refreshSelectAllState();
        }
    }

    @Override
    protected void onDestroy() {
        CommonDialog.dismissAll();
        if (mIndexController != null) mIndexController.release();
        super.onDestroy();
    }

    final void refreshSelectAllState() {
        // Detached so that setChecked below does not call onCheckedChanged and rewrite the
        // selection.
        mSelectAllCheckBox.setOnCheckedChangeListener(null);
        CheckBox checkBox = mSelectAllCheckBox;
        final List musicList = mAdapter.mMusicList;
        boolean flag = true;
        // Checked only when the selection and list are both non-empty and every listed song is
        // selected or excluded; an empty list always shows unchecked.
        if (!mSelectedMusics.isEmpty() && !musicList.isEmpty()) {
            Iterator itr = musicList.iterator();
            while (itr.hasNext()) {
                Music music = (Music) itr.next();
                if ((!mSelectedMusics.contains(music))
                        && (!mExcludedMusics.contains(music))) {
                    flag = false;
                    break;
                }
            }
        } else {
            flag = false;
        }
        checkBox.setChecked(flag);

        mSelectAllCheckBox.setOnCheckedChangeListener(this);
        int selectingSize = mSelectedMusics.size();
        // Counts 0 and 1 use the singular string; 2 and up use the plural.
        if (selectingSize < 2) {
            mToolbar.setTitle(getString(R.string.select_music, selectingSize));
        } else {
            mToolbar.setTitle(getString(R.string.select_musics, selectingSize));
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View viewContainer, int position, long rowID) {
        // Picking a spinner entry re-sorts through refreshData.
        refreshData();
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        // Stored on every save and read back by initView only when a saved state is passed in.
        ObjectRegistry.register(mSelectedMusics, "KEY_SELECT_MUSIC");
    }
}
