/*
 * Pager adapter in which each page is one ThemeGroup, shown as a grid of themes in its own
 * RecyclerView with an inner ThemeWithAddAdapter. Every page holder reads the adapter-level state:
 * the group list, the selected theme, the wide-layout flag, the click callback and a one-time
 * scroll flag. The setters push their changes to the active pages. Theme insertions and removals
 * touch only groups flagged as "all"; they mutate the group list in place and then notify the
 * inner adapter of the affected position.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.model.theme.DefaultColorTheme;

import app.recycler.PaddingItemDecoration;
import app.theme.ThemeGroup;

import com.lb.library.CollectionUtils;

import util.MusicUtil;
import util.ScreenUtils;

import listener.OnItemClickListener;

import titlepager.TitledPagerAdapter;

import java.util.List;

public class ThemePagerAdapter extends TitledPagerAdapter {

    private final BaseActivity activity;

    /**
     * Raw list of ThemeGroup elements; getPageTitle, isItemValid and bindItem cast its elements.
     */
    private List themes;
    /**
     * Shared by all pages and cleared after the first successful scroll to the selected theme, so
     * later binds keep the current position.
     */
    private boolean scrollPending = true;
    private boolean wideLayout;
    private final LayoutInflater inflater;
    private OnItemClickListener callback;
    private DefaultColorTheme selectedTheme;

    public ThemePagerAdapter(BaseActivity activity) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
    }

    public void addTheme(DefaultColorTheme theme) {
        for (TitledPagerAdapter.PageHolder holder : (List<TitledPagerAdapter.PageHolder>) getActiveItems()) {
            ThemeRecyclerHolder recyclerHolder = (ThemeRecyclerHolder) holder;
            ThemeGroup collection = recyclerHolder.theme;
            // Only "all" groups with more than one entry receive the new theme, at index 1, so the
            // entry at index 0 stays first.
            if (collection != null && collection.isAll() && collection.getThemes().size() > 1) {
                collection.getThemes().add(1, theme);
                recyclerHolder.notifyThemeInserted(1);
            }
        }
    }

    public List getThemes() {
        return themes;
    }

    public void removeTheme(DefaultColorTheme theme) {
        for (TitledPagerAdapter.PageHolder holder : (List<TitledPagerAdapter.PageHolder>) getActiveItems()) {
            ThemeRecyclerHolder recyclerHolder = (ThemeRecyclerHolder) holder;
            ThemeGroup collection = recyclerHolder.theme;
            if (collection != null && collection.isAll()) {
                // indexOf matches by equals; a group that lacks the theme is skipped without any
                // notification.
                int indexOf = collection.getThemes().indexOf(theme);
                if (indexOf >= 0) {
                    collection.getThemes().remove(indexOf);
                    recyclerHolder.notifyThemeRemoved(indexOf);
                }
            }
        }
    }

    public void setSelectedTheme(DefaultColorTheme theme) {
        this.selectedTheme = theme;
        for (TitledPagerAdapter.PageHolder holder : (List<TitledPagerAdapter.PageHolder>) getActiveItems()) {
            ((ThemeRecyclerHolder) holder).refreshSelection();
        }
    }

    public void setWideLayout(boolean wideLayout) {
        this.wideLayout = wideLayout;
        for (TitledPagerAdapter.PageHolder holder : (List<TitledPagerAdapter.PageHolder>) getActiveItems()) {
            ((ThemeRecyclerHolder) holder).updateLayoutManager();
        }
    }

    public void setCallback(OnItemClickListener callback) {
        this.callback = callback;
    }

    public void setThemes(List themes) {
        this.themes = themes;
        // Active holders are then rebound with the group they already hold, which reapplies
        // selection and column count.
        notifyDataSetChanged();
        for (TitledPagerAdapter.PageHolder holder : (List<TitledPagerAdapter.PageHolder>) getActiveItems()) {
            ((ThemeRecyclerHolder) holder).bindTheme(((ThemeRecyclerHolder) holder).theme);
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.sizeOf(themes);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Out-of-range positions get the literal title "Unknown".
        return CollectionUtils.isOutOfBounds(themes, position) ? "Unknown" : ((ThemeGroup) themes.get(position)).getDisplayName(activity);
    }

    @Override
    public boolean isItemValid(PageHolder holder) {
        // Identity comparison: a page is kept as-is only while the same group object is still at
        // its position.
        return themes.get(holder.getPosition()) == ((ThemeRecyclerHolder) holder).theme;
    }

    @Override
    public void bindItem(TitledPagerAdapter.PageHolder holder) {
        ((ThemeRecyclerHolder) holder).bindTheme((ThemeGroup) themes.get(holder.getPosition()));
    }

    @Override
    public PageHolder createItem(ViewGroup parent, int type) {
        return new ThemeRecyclerHolder(inflater.inflate(R.layout.activity_theme_pager_item, parent, false));
    }

    private class ThemeRecyclerHolder extends TitledPagerAdapter.PageHolder {

        private final RecyclerView recyclerView;
        private final ThemeWithAddAdapter adapter;
        private ThemeGroup theme;

        public ThemeRecyclerHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(null);
            itemView.setClickable(false);
            recyclerView = itemView.findViewById(R.id.theme_recycler_view);
            // The column count follows the wide flag at creation time; updateLayoutManager adjusts
            // it later.
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), columnCount(itemView.getContext(), wideLayout)));
            recyclerView.addItemDecoration(new PaddingItemDecoration(recyclerView.getPaddingLeft()));
            adapter = new ThemeWithAddAdapter(inflater);
            // Holders created after setSelectedTheme or setCallback pick up the current values
            // here; setCallback itself does not reach holders that already exist.
            adapter.addTheme(selectedTheme);
            adapter.setClickListener(callback);
            recyclerView.setAdapter(adapter);
        }

        // Tablets get one more column, and the wide layout adds another.
        private int columnCount(Context context, boolean wide) {
            int columns;
            if (ScreenUtils.isTablet(context)) {
                columns = 4;
            } else {
                columns = 3;
            }
            // A phone in the wide layout gets 4 columns and a tablet gets 5.
            return wide ? columns + 1 : columns;
        }

        public void bindTheme(ThemeGroup collection) {
            theme = collection;
            adapter.setThemeResult(collection);
            // Scroll to the selected theme only once, on the first bind of the "all" group.
            if (collection.isAll() && scrollPending) {
                // Themes are matched with MusicUtil.isEqual; if none matches, the flag stays set
                // and a later bind tries again.
                int indexOf = CollectionUtils.indexOfFirst(collection.getThemes(), item -> MusicUtil.isEqual((DefaultColorTheme) item, selectedTheme));
                if (indexOf >= 0) {
                    recyclerView.scrollToPosition(indexOf);
                    scrollPending = false;
                }
            }
            // Runs on every bind, so a reused holder picks up the current selection and column
            // count.
            refreshSelection();
            updateLayoutManager();
        }

        public void refreshSelection() {
            // Reference comparison: the inner adapter is updated only when it holds a different
            // object from the current selection.
            if (adapter.getPayload() != selectedTheme) {
                adapter.addTheme(selectedTheme);
            }
        }

        public void notifyThemeInserted(int position) {
            if (theme != null && theme.isAll() && position >= 0 && position < adapter.getItemCount()) {
                adapter.notifyItemInserted(position);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // The page's grid manager is a LinearLayoutManager subclass, so the inserted theme
                // is scrolled to the top edge.
                if (layoutManager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
                }
            }
        }

        public void updateLayoutManager() {
            int columnCount = columnCount(view.getContext(), wideLayout);
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            // A new manager is created only when the column count changes, so re-applying the same
            // width keeps the current manager.
            if (layoutManager == null || layoutManager.getSpanCount() != columnCount) {
                recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), columnCount));
            }
        }

        public void notifyThemeRemoved(int position) {
            adapter.notifyItemRemoved(position);
        }
    }
}
