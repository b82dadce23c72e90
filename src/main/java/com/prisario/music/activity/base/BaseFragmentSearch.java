/*
 * Shared base for search result tabs. It builds a list with a SearchResultAdapter and an
 * empty-state helper, reads the current query from a parent FragmentSearch, and reloads whenever
 * onDataRefresh fires. Subclasses bind single results in bindSearchItem. searchActive controls
 * whether updateEmptyState acts. Theme colours are written into the adapter's fields, not applied
 * to views directly.
 */
package com.prisario.music.activity.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import base.FragmentActionListener;
import app.ui.tasks.EdgeSpacingDecoration;
import app.equalizer2.MusicSet;
import app.search.SearchItem;
import app.search.SearchResultAdapter;
import app.theme.ThemeProvider;
import app.core2.ViewUtils;

import com.prisario.music.activity.fragment.FragmentSearch;
import com.prisario.music.activity.fragment.FragmentSearchAll;
import com.prisario.music.view.recycle.MusicRecyclerView;

import component.EmptyStateView;

public abstract class BaseFragmentSearch extends BaseFragment {
    public final MusicSet searchState = new MusicSet();
    public MusicRecyclerView recyclerView;
    public SearchResultAdapter adapter;
    public EmptyStateView emptyViewHelper;
    public String keyword;
    public boolean searchActive;

    public BaseFragmentSearch() {
        searchState.id = -1;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_search_all;
    }

    @Override
    public void initViews(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        this.recyclerView = (MusicRecyclerView)view.findViewById(R.id.recyclerview);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.baseActivity, RecyclerView.VERTICAL, false));
        RecyclerView recycler = this.recyclerView;
        EdgeSpacingDecoration decoration = new EdgeSpacingDecoration(0, (byte) 0);
        // The decoration's margin is the main_control_banner_height dimension, converted to
        // pixels.
        decoration.margin = this.baseActivity.getResources()
                .getDimensionPixelSize(R.dimen.main_control_banner_height);
        recycler.addItemDecoration(decoration);
        // The flag is true only for FragmentSearchAll instances. The adapter also keeps a
        // reference back to this fragment.
        this.adapter = new SearchResultAdapter(this.baseActivity, this instanceof FragmentSearchAll);
        this.adapter.searchFragment = this;
        this.recyclerView.setAdapter(this.adapter);
        this.emptyViewHelper = new EmptyStateView(this.recyclerView, (ViewStub)view.findViewById(R.id.layout_list_empty));
        this.emptyViewHelper.setLoading(true);
        this.emptyViewHelper.showButton = true;
        this.emptyViewHelper.buttonText = this.baseActivity.getString(R.string.scan_library);
        this.emptyViewHelper.buttonIcon = this.baseActivity.getDrawable(R.drawable.vector_sliding_menu_scan);
        // The main button is labelled from scan_library and the second from hidden_folders. Both
        // route through FragmentActionListener and are told apart by codes 0 and 1.
        this.emptyViewHelper.buttonClickListener = new FragmentActionListener(this, 0);
        this.emptyViewHelper.setLoading(true);
        this.emptyViewHelper.showHideButton = true;
        this.emptyViewHelper.hideButtonText = this.baseActivity.getString(R.string.hidden_folders);
        this.emptyViewHelper.hideClickListener = new FragmentActionListener(this, 1);
        // loadData runs before keyword is assigned, so it sees the value from any earlier call,
        // which is null on first creation.
        this.loadData();
        if (this.getParentFragment() instanceof FragmentSearch) {
            FragmentSearch search = (FragmentSearch)this.getParentFragment();
            // The keyword is the parent's search text only when the search view exists and its
            // text is non-empty; otherwise it is null.
            this.keyword = search.searchView != null && !TextUtils.isEmpty(search.searchView.getEditText().getText()) ?
                    search.searchView.getEditText().getText().toString() : null;
        } else {
            this.keyword = null;
        }

    }

    public void onSearchTabChanged(int position) {
    }

    @Override
    public final void onDataRefresh() {
        this.loadData();
    }

    public abstract void bindSearchItem(View view, SearchItem item);

    public final void updateEmptyState() {
        // Does nothing until searchActive is set and initViews has created the adapter. After
        // that, the helper is switched by whether the adapter has any rows.
        if (this.searchActive && this.adapter != null) {
            if (this.adapter.getItemCount() > 0) {
                this.emptyViewHelper.hideEmptyView();
            } else {
                this.emptyViewHelper.showEmptyView();
            }

        }
    }

    @Override
    public final void applyTheme(ThemeProvider theme) {
        if (this.adapter != null) {
            this.adapter.primaryColor = theme.getAccentColor();
            this.adapter.textColor1 = theme.getPrimaryTextColor();
            this.adapter.textColor2 = theme.getPrimaryColor();
            // Accent goes to primaryColor, primary text to textColor1 and primary colour to
            // textColor2. The full notify rebinds every row so visible items pick up the new
            // colours.
            this.adapter.notifyDataSetChanged();
        }

    }

    public final void hideSearchKeyboard() {
        if (this.getParentFragment() instanceof FragmentSearch) {
            FragmentSearch search = (FragmentSearch)this.getParentFragment();
            // Assumes the parent's searchView is non-null here; initViews, by contrast, checks it.
            ViewUtils.hideKeyboard(search.baseActivity, search.searchView.getEditText());
        }

    }
}
