/*
 * Splits one flat list of color themes into pages of ten, and each page holds its own
 * ThemeColorAdapter in a two-row horizontal grid. Every page adapter gets the same current theme
 * as its payload, which drives the selection mark, and all pages share the click listener passed
 * in. setPages and setTheme both rebind every page.
 */
package adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.model.theme.DefaultColorTheme;

import com.lb.library.CollectionUtils;

import app.image.transform.ThemeManager;

import listener.OnItemClickListener;

import java.util.List;

public class ThemePageAdapter  extends RecyclerView.Adapter {



    /**
     * The flat list of all themes; getPages returns this same list.
     */
    private List pages;
    private final BaseActivity activity;
    private final OnItemClickListener listener;
    /**
     * Starts as ThemeManager's current theme and is handed to each page as payload on bind.
     */
    private theme.ColorTheme theme;

    public ThemePageAdapter(BaseActivity activity, OnItemClickListener listener) {
        this.activity = activity;
        this.listener = listener;
        theme = ThemeManager.getInstance().getCurrentTheme();
    }

    public List getPages() {
        return pages;
    }

    private class ThemePageViewHolder extends RecyclerView.ViewHolder {

        ThemeColorAdapter colorAdapter;

        public ThemePageViewHolder(View itemView) {
            super(itemView);

            RecyclerView colorRecycler = (RecyclerView) itemView.findViewById(R.id.color_recycler_view);
            // Turned off so the inner grid does not take part in nested scrolling with the outer
            // list.
            colorRecycler.setNestedScrollingEnabled(false);
            // Two rows that scroll horizontally; the grid fills column by column, which
            // ThemeColorAdapter's position remap relies on.
            colorRecycler.setLayoutManager(new GridLayoutManager(activity, 2, GridLayoutManager.HORIZONTAL, false));
            colorAdapter = new ThemeColorAdapter(activity.getLayoutInflater());
            colorAdapter.setClickListener(listener);
            colorRecycler.setAdapter(colorAdapter);
        }

        public void bindPage(List themes) {
            colorAdapter.setPayload(theme);
            colorAdapter.setItems(themes);
        }
    }


    @Override
    public int getItemCount() {
        int size = CollectionUtils.sizeOf(pages);
        int remain = size % 10;
        size = size / 10;
        // Rounds up: 23 themes give 2 full pages plus a remainder of 3, so 3 pages; 20 themes give
        // exactly 2.
        return remain == 0 ? size : size + 1;
    }

    public void setPages(List pages) {
        this.pages = pages;
        notifyDataSetChanged();
    }

    public void setTheme(DefaultColorTheme theme) {
        this.theme = theme;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        ThemePageViewHolder pageHolder = (ThemePageViewHolder) viewHolder;
        int start = position * 10;
        int end = Math.min(start + 10, CollectionUtils.sizeOf(pages));
        // For page 2 of 23 themes this covers indexes 20 to 22, 3 items. subList is a view over
        // pages, not a copy, so pages must not change structurally while pages are shown.
        List list = pages.subList(start, end);
        pageHolder.bindPage(list);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return new ThemePageViewHolder(activity.getLayoutInflater().inflate(R.layout.item_theme_color_page, parent, false));
    }
}
