/*
 * Feeds the theme screen's ViewPager with one ThemePageHolder per ThemeGroup in categories. Pages
 * removed by the pager move to recycledPages and are reused by instantiateItem before any new
 * layout is inflated, while activePages tracks attached pages so updateSelectedTheme can push a
 * new selection to them. selectedTheme, listener, hasHeader and scrollPending are read by each
 * page when it is created or bound.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import audio.mp3.music.player.R;

import app.core2.ViewUtils;
import app.image.transform.ColorTheme;
import app.listeners.ThemeListener;
import com.prisario.music.activity.ActivityTheme;
import skin.ThemeGroup;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class ThemePagerAdapter extends PagerAdapter {
    public final ActivityTheme activity;
    public List categories;
    public final LayoutInflater inflater;
    /**
     * Detached pages kept for reuse; instantiateItem takes them from the front.
     */
    public final LinkedList recycledPages = new LinkedList();
    public final LinkedList activePages = new LinkedList();
    /**
     * Starts true and is cleared by the first page that hands its grid the selected theme's index.
     */
    public boolean scrollPending = true;
    public ColorTheme selectedTheme;
    public ThemeListener listener;
    /**
     * Adds one grid column on every page when true.
     */
    public boolean hasHeader;

    public ThemePagerAdapter(ActivityTheme themeActivity) {
        this.activity = themeActivity;
        this.inflater = themeActivity.getLayoutInflater();
    }

    @Override
    public final void destroyItem(ViewGroup viewPager, int position, Object obj) {
        ThemePageHolder themePageHolder = (ThemePageHolder) obj;
        viewPager.removeView(themePageHolder.root);
        this.activePages.remove(themePageHolder);
        this.recycledPages.add(themePageHolder);
    }

    @Override
    public final int getCount() {
        return ViewUtils.sizeOf(this.categories);
    }

    @Override
    public final int getItemPosition(Object obj) {
        // -2 is PagerAdapter.POSITION_NONE and -1 is POSITION_UNCHANGED; -1 comes back only when
        // categories is non-empty, pageIndex is in range and the group stored there is the same
        // object as the page's category.
        int i = -2;
        if (ViewUtils.sizeOf(this.categories) != 0) {
            ThemePageHolder themePageHolder = (ThemePageHolder) obj;
            if (themePageHolder.pageIndex < ViewUtils.sizeOf(this.categories) && this.categories.get(themePageHolder.pageIndex) == themePageHolder.category) {
                i = -1;
            }
        }
        return i;
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        // Out-of-range positions and groups with a null name get "Unknown".
        if (!ViewUtils.isOutOfBounds(i, this.categories)) {
            ThemeGroup themeGroup = (ThemeGroup) this.categories.get(i);
            String name = themeGroup.name;
            // Known group names are shown through string resources; when the resource text equals
            // the raw name a fixed label is used instead. For "Animal" that label is "Cartoon":
            // resource text "Animal" gives "Cartoon", a translated text is returned as is. "All"
            // always uses its resource.
            if ("All".equals(name)) {
                return this.activity.getString(R.string.themes_classify_all);
            }
            if ("Nature".equals(name)) {
                String title = this.activity.getString(R.string.themes_classify_nature);
                if (name.equals(title)) {
                    return "Nature";
                }
                return title;
            }
            if ("Animal".equals(name)) {
                String title = this.activity.getString(R.string.themes_classify_animal);
                return name.equals(title) ? "Cartoon" : title;
            }
            if ("Space".equals(name)) {
                String title = this.activity.getString(R.string.themes_classify_space);
                if (name.equals(title)) {
                    return "Space";
                }
                return title;
            }
            if ("Others".equals(name)) {
                String title = this.activity.getString(R.string.themes_classify_others);
                if (name.equals(title)) {
                    return "Others";
                }
                return title;
            }
            if (name != null) {
                return name;
            }
        }
        return "Unknown";
    }

    @Override
    public final Object instantiateItem(ViewGroup viewPager, int i) {
        ThemePageHolder themePageHolder;
        if (!this.recycledPages.isEmpty()) {
            themePageHolder = (ThemePageHolder) this.recycledPages.remove(0);
        } else {
            themePageHolder = new ThemePageHolder(this, this.inflater.inflate(R.layout.activity_theme_pager_item, viewPager, false));
        }
        // pageIndex is set before binding so getItemPosition can later check this slot.
        themePageHolder.pageIndex = i;
        themePageHolder.bindCategory((ThemeGroup) this.categories.get(i));
        viewPager.addView(themePageHolder.root);
        this.activePages.add(themePageHolder);
        return themePageHolder;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == ((ThemePageHolder) obj).root;
    }

    public final void updateSelectedTheme(ColorTheme colorTheme) {
        this.selectedTheme = colorTheme;
        Iterator it = this.activePages.iterator();
        while (it.hasNext()) {
            ThemePageHolder themePageHolder = (ThemePageHolder) it.next();
            // Reference comparison, so only pages holding a different theme object are updated;
            // recycled pages pick up the selection when bound again.
            if (themePageHolder.themeAdapter.selectedItem != themePageHolder.pagerAdapter.selectedTheme) {
                themePageHolder.themeAdapter.setSelectedItem(themePageHolder.pagerAdapter.selectedTheme);
            }
        }
    }
}
