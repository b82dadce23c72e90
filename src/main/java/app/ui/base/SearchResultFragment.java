/*
 * Abstract base for search result tabs. onViewReady builds the list with a divider decoration, a
 * SearchResultAdapter that reports back to this fragment, and an empty-state model with scan and
 * hidden-folder buttons; it then loads data and reads the query text from a parent SearchFragment
 * if there is one. search passes a query to the adapter's filter and then updates the empty state,
 * which switches views only while visible is true. onThemeChanged copies three theme colors into
 * the adapter and redraws, and subclasses supply loadData and may turn on section headers.
 */
package app.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.fragment.SearchFragment;
import app.music.ui.RecyclerEmptyModel;
import app.recycler.DividerItemDecoration;

import com.prisario.music.activity.ActivityHiddenFolders;
import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.recycle.MusicRecyclerView;

import music.search.SearchResultAdapter;

import theme.ColorTheme;

/**
 * 搜索结果公共基类。
 * BaseFragment → MusicFragment(已实现ThemeAware+AudioController.addListener/removeListener)
 * → SearchResultAdapter.Listener
 *
 * 公共方法：
 * - search() → applySearch()
 * - refreshData() → loadData()
 * - onViewReady() → RecyclerView + DividerItemDecoration + SearchResultAdapter + 空状态
 * - onThemeChanged() → 设置 adapter 颜色字段
 * - updateEmptyState()
 * - notifyParentFragment()
 */
public abstract class SearchResultFragment extends MusicFragment implements SearchResultAdapter.Listener {

    protected MusicRecyclerView recyclerView;
    protected SearchResultAdapter searchAdapter;
    protected String keyword;
    /**
     * Starts from a default set rather than null.
     */
    protected MusicSet musicSet = MusicSet.createDefault();
    protected RecyclerEmptyModel emptyState;
    /**
     * Gates updateEmptyState; nothing in this class sets it, so until something does, the empty
     * state is never switched.
     */
    protected boolean visible;

    @Override
    public void refreshData() {
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_all;
    }

    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        // Adds extra space after the last item equal to the main control banner height.
        recyclerView.addItemDecoration(new DividerItemDecoration()
                .setLastItemOffset(((BaseActivity) activity).getResources().getDimensionPixelSize(R.dimen.main_control_banner_height)));
        // The header flag is read once, when the adapter is created.
        searchAdapter = new SearchResultAdapter(activity, isHeaderEnabled());
        searchAdapter.setListener(this);
        recyclerView.setAdapter(searchAdapter);
        emptyState = new RecyclerEmptyModel(recyclerView, (ViewStub) view.findViewById(R.id.layout_list_empty));
        emptyState.setProgressVisible(true);
        emptyState.setShowButton(true);
        emptyState.setButtonText((((BaseActivity) activity)).getString(R.string.scan_library));
        emptyState.setButtonIcon((((BaseActivity) activity)).getDrawable(R.drawable.vector_sliding_menu_scan));
        emptyState.setButtonClickListener(v -> ScanMusicActivity.open(activity, true));
        emptyState.setProgressVisible(true);
        emptyState.setShowHideFolder(true);
        emptyState.setHideFolderText((((BaseActivity) activity)).getString(R.string.hidden_folders));
        emptyState.setHideFolderClickListener(v -> ActivityHiddenFolders.start(activity));
        // loadData runs before the keyword is read below, so at that moment keyword still holds
        // its earlier value (null on a new instance).
        refreshData();
        // 从父 SearchFragment 获取关键词
        Fragment parent = getParentFragment();
        // With no SearchFragment parent, the keyword is set to null.
        if (parent instanceof SearchFragment) {
            keyword = ((SearchFragment) parent).getQueryText();
        } else {
            keyword = null;
        }
    }

    @Override
    public void onThemeChanged(ColorTheme colorTheme) {
        // Replaces MusicFragment's version without calling it, so the rootView theme pass does not
        // run; before onViewReady the adapter is null and nothing happens.
        if (searchAdapter != null) {
            searchAdapter.titleColor = colorTheme.getTextColor();
            searchAdapter.normalColor = colorTheme.getNormalColor();
            searchAdapter.descColor = colorTheme.getDescColor();
            // Full refresh, because the color fields affect every row.
            searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSeeAllClick(int sectionIndex) {
    }

    // ========== 公共方法 ==========

    /** 搜索过滤（防 NPE）。 */
    private void applySearch(String query) {
        if (searchAdapter != null) {
            searchAdapter.filter(query);
            // Runs right after filtering, so the empty state uses the new item count.
            updateEmptyState();
        }
    }

    /** 空状态切换 */
    protected void updateEmptyState() {
        if (visible && searchAdapter != null) {
            // Any item shows the list; zero items show the empty view.
            if (searchAdapter.getItemCount() > 0) emptyState.showContent();
            else emptyState.inflateAndShow();
        }
    }

    /** 通知父 SearchFragment 隐藏键盘 */
    protected void notifyParentFragment() {
        Fragment parent = getParentFragment();
        // Only a SearchFragment parent is told to hide the keyboard; any other parent is ignored.
        if (parent instanceof SearchFragment) ((SearchFragment) parent).hideKeyboard();
    }

    /** 是否启用分区标题。子类可覆写返回 true 开启 section header。默认 false。 */
    protected boolean isHeaderEnabled() { return false; }

    // ========== 公共方法（供 SearchFragment 桥接） ==========

    public void search(String query) {
        // Public entry point that SearchFragment calls; does nothing before onViewReady creates
        // the adapter.
        applySearch(query);
    }
}
