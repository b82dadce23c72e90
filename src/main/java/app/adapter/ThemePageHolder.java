/*
 * One page of the theme pager: a grid RecyclerView of themes for one ThemeGroup, sharing the
 * pager's selected theme and click listener. bindCategory loads the group into the grid, hands the
 * selected theme's index to the grid once on the "All" page, and then refreshes the selection and
 * column count.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.core2.ViewUtils;
import app.image.transform.ColorTheme;
import app.ui.tasks.InsetDecoration;
import skin.ThemeGroup;

import java.util.ArrayList;

public final class ThemePageHolder {
    public final ThemePagerAdapter pagerAdapter;
    public int pageIndex;
    public final RecyclerView themeRecycler;
    public final ThemeListAdapter themeAdapter;
    public ThemeGroup category;
    public final View root;

    public ThemePageHolder(ThemePagerAdapter adapter, View view) {
        this.pagerAdapter = adapter;
        this.root = view;
        this.root.setOnClickListener(null);
        this.root.setClickable(false);
        this.themeRecycler = (RecyclerView) this.root.findViewById(R.id.theme_recycler_view);
        this.root.getContext();
        // Three columns, or four on large screens, plus one when the pager has a header; a large
        // screen with a header gets 5.
        this.themeRecycler.setLayoutManager(new GridLayoutManager(this.root.getContext(), (!ViewUtils.isLargeScreen(this.root.getContext()) ? 3 : 4) + (adapter.hasHeader ? 1 : 0)));
        this.themeRecycler.addItemDecoration(new InsetDecoration(this.themeRecycler.getPaddingLeft(), 0, (byte) 0));
        // Selection and listener come from the pager adapter, so every page shares them.
        this.themeAdapter = new ThemeListAdapter(adapter.inflater, 1);
        this.themeAdapter.setSelectedItem(adapter.selectedTheme);
        this.themeAdapter.listener = adapter.listener;
        this.themeRecycler.setAdapter(this.themeAdapter);
    }

    public final void bindCategory(ThemeGroup themeGroup) {
        this.category = themeGroup;
        ThemeListAdapter themeListAdapter = this.themeAdapter;
        ArrayList list = themeGroup.items;
        // The "All" page starts with a null placeholder item
        if (themeGroup.isAll() && !list.isEmpty() && list.get(0) != null) {
            // The list belongs to the group and is changed in place, so the non-null check stops a
            // second placeholder being inserted when the page is bound again.
            list.add(0, null);
        }
        themeListAdapter.setItems(list);
        if (themeGroup.isAll() && this.pagerAdapter.scrollPending) {
            // The index counts the placeholder, so it matches adapter positions.
            int selectedIndex = -1;
            if (ViewUtils.sizeOf(list) != 0) {
                int index = 0;
                for (Object colorTheme : list) {
                    if (ViewUtils.objectsEqual((ColorTheme) colorTheme, this.pagerAdapter.selectedTheme)) {
                        selectedIndex = index;
                        break;
                    }
                    index++;
                }
            }
            // scrollPending is cleared only when the theme was found, so a later bind can try
            // again; once cleared, no page repeats the step.
            if (selectedIndex >= 0) {
                this.themeRecycler.scrollToPosition(selectedIndex);
                this.pagerAdapter.scrollPending = false;
            }
        }
        // Compared by reference; setSelectedItem runs only when the page holds a different object.
        if (this.themeAdapter.selectedItem != this.pagerAdapter.selectedTheme) {
            this.themeAdapter.setSelectedItem(this.pagerAdapter.selectedTheme);
        }
        updateColumnCount();
    }

    public final void updateColumnCount() {
        Context context = this.root.getContext();
        int spanCount = (this.pagerAdapter.hasHeader ? 1 : 0) + (!ViewUtils.isLargeScreen(context) ? 3 : 4);
        GridLayoutManager gridLayoutManager = (GridLayoutManager) this.themeRecycler.getLayoutManager();
        // A new manager is made only when none exists or its span count differs from spanCount, so an
        // unchanged count keeps the current manager.
        if (gridLayoutManager == null || gridLayoutManager.getSpanCount() != spanCount) {
            this.themeRecycler.setLayoutManager(new GridLayoutManager(context, spanCount));
        }
    }
}
