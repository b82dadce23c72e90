/*
 * Connects a RecyclerView to a RecyclerIndexBar, choosing for each data set between a letter index
 * and a percentage fast scroller. The set methods read sort preferences to decide whether the list
 * is ordered by a text key; if so, they build sections with SectionUtils and bind a
 * ListScrollListener. Otherwise bindAdapterListener binds a FastScrollListener when the adapter is
 * a ScrollIndexHelper. Each rebinding detaches the previous listener from the RecyclerView, while
 * empty input, empty sections or another adapter type release the bar. Both listeners cast the
 * layout manager to LinearLayoutManager.
 */
package com.prisario.music.view.index;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ScrollIndexHelper;
import app.color.MusicPreferences;
import app.sort.Articles;
import app.ui2.IndexMapper;
import app.ui2.Letter;
import app.ui2.SectionUtils;
import app.index.LetterPosition;
import app.index.ValueListener;
import app.equalizer2.LrcFileInfo;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

import com.lb.library.CollectionUtils;

import util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class RecyclerIndexHelper {

    private final RecyclerView recyclerView;
    private final RecyclerIndexBar indexBar;
    private ScrollListenerBase activeListener;
    /**
     * Each new ListScrollListener captures this indexer when it is bound, so setSectionIndexer has
     * to be called before the set methods for it to take effect.
     */
    private IndexMapper sectionIndexer;

    public RecyclerIndexHelper(RecyclerView recyclerView, RecyclerIndexBar indexBar) {
        this.recyclerView = recyclerView;
        this.indexBar = indexBar;
    }

    /**
     * Fallback when no letter index applies: fast scrolling needs an adapter that is a
     * ScrollIndexHelper, and any other adapter leaves the bar released.
     */
    private void bindAdapterListener() {
        if (this.activeListener != null) {
            this.activeListener.detach();
            this.activeListener = null;
        }
        RecyclerView.Adapter adapter = this.recyclerView.getAdapter();
        if (adapter instanceof ScrollIndexHelper) {
            this.activeListener = new FastScrollListener(this.recyclerView, this.indexBar);
            this.activeListener.attach();
        } else {
            this.indexBar.release();
        }
    }

    private void bindItems(List sections) {
        if (this.activeListener != null) {
            this.activeListener.detach();
        }
        this.activeListener = new ListScrollListener(this.recyclerView, this.indexBar, this.sectionIndexer, sections);
        this.activeListener.attach();
    }

    public void release() {
    }

    public void resume() {
        // Lets the attached listener re-read the layout manager and resync the bar.
        if (this.activeListener != null) {
            this.activeListener.resume();
        }
    }

    public void setLyricItems(List items) {
        if (CollectionUtils.sizeOf(items) == 0) {
            this.indexBar.release();
            return;
        }
        // Lyric files are keyed by name and never reversed.
        List sections = SectionUtils.buildSections(items, input -> ((LrcFileInfo) input).getName(), false);
        if (sections.isEmpty()) {
            this.indexBar.release();
        } else {
            bindItems(sections);
        }
    }

    public void setItemsByType(int type, List items) {
        setItemsByTypeSorted(type, items, false);
    }

    public void setItemsByTypeSorted(int type, List items, boolean forViewTrack) {
        String getter;
        if (CollectionUtils.sizeOf(items) == 0) {
            this.indexBar.release();
            return;
        }
        boolean useIndexBar = false;
        boolean reverse = false;
        // Each branch reads the reverse flag and sort style for its type. The letter index is used
        // only when the stored style equals the string compared here; types without a branch, or
        // other styles, fall through to bindAdapterListener.
        if (type == -5) {
            reverse = MusicPreferences.getInstance().isAlbumSortReverse();
            useIndexBar = "album".equals(MusicPreferences.getInstance().getAlbumSortStyle());
        } else if (type == -4) {
            reverse = MusicPreferences.getInstance().isArtistSortReverse();
            useIndexBar = "artist".equals(MusicPreferences.getInstance().getArtistSortStyle());
        } else if (type == -6) {
            // forViewTrack selects which set of folder preferences is read.
            reverse = MusicPreferences.getInstance().isFolderSortReverse(forViewTrack);
            getter = MusicPreferences.getInstance().getFolderSortStyle(forViewTrack);
            useIndexBar = "name".equals(getter);
        } else if (type == -8) {
            reverse = MusicPreferences.getInstance().getBoolean("genre_sort_reverse", false);
            useIndexBar = "genres".equals(MusicPreferences.getInstance().getString("genre_sort", "genres"));
        }
        if (useIndexBar) {
            CollectionUtils.Transformer getter2;
            // The section key is the description for type -6, the name with Articles.stripArticle
            // applied for -4, and the plain name otherwise.
            if (type == -6) {
                getter2 = (CollectionUtils.Transformer) input -> ((MusicSet) input).getDescription();
            } else if (type == -4) {
                getter2 = (CollectionUtils.Transformer) input -> Articles.stripArticle(((MusicSet) input).getName());
            } else {
                getter2 = (CollectionUtils.Transformer) input -> ((MusicSet) input).getName();
            }
            List letterList = SectionUtils.buildSections(items, getter2, reverse);
            if (letterList.isEmpty()) {
                this.indexBar.release();
            } else {
                bindItems(letterList);
            }
        } else {
            bindAdapterListener();
        }
    }

    public void setMusicSetItems(MusicSet musicSet, List items) {
        setMusicSetItemsSorted(musicSet, items, false);
    }

    public void setMusicSetItemsSorted(MusicSet musicSet, List items, boolean forViewTrack) {
        boolean useAlphaIndex;
        CollectionUtils.Transformer transformer;
        if (CollectionUtils.sizeOf(items) == 0) {
            this.indexBar.release();
            return;
        }
        // The letter index applies to set ids -1, -5, -4, -6 and -8 and to any positive id; every
        // other id uses bindAdapterListener.
        if (musicSet.getId() != -1 && musicSet.getId() != -5 && musicSet.getId() != -4 && musicSet.getId() != -6 && musicSet.getId() != -8 && musicSet.getId() <= 0) {
            useAlphaIndex = false;
        } else {
            useAlphaIndex = true;
        }
        boolean sortReverse = false;
        if (!useAlphaIndex) {
            transformer = null;
        } else {
            sortReverse = MusicPreferences.getInstance().isSortReverse(musicSet.getId(), forViewTrack);
            String sortStyle = MusicPreferences.getInstance().resolveSortStyle(musicSet.getId(), forViewTrack);
            if ("title".equals(sortStyle)) {
                // In each transformer, a track whose own id is -5 yields a null key.
                transformer = input -> {
                    if (((Music) input).getId() == -5) {
                        return null;
                    }
                    return Articles.stripArticle(((Music) input).getTitle());
                };
            } else if ("album".equals(sortStyle)) {
                transformer = input -> {
                    if (((Music) input).getId() == -5) {
                        return null;
                    }
                    return ((Music) input).getAlbum();
                };
            } else if ("artist".equals(sortStyle)) {
                transformer = input -> {
                    if (((Music) input).getId() == -5) {
                        return null;
                    }
                    return Articles.stripArticle(((Music) input).getArtist());
                };
            } else {
                transformer = null;
            }
        }
        // A sort style other than title, album or artist also ends in the fast scroller.
        if (!useAlphaIndex || transformer == null) {
            bindAdapterListener();
            return;
        }
        List list = SectionUtils.buildSections(items, transformer, sortReverse);
        if (list.isEmpty()) {
            this.indexBar.release();
        } else {
            bindItems(list);
        }
    }

    public void setSectionIndexer(IndexMapper sectionIndexer) {
        this.sectionIndexer = sectionIndexer;
    }

    /**
     * Drives the bar by scroll fraction through the adapter: the adapter reports content offsets
     * here, and the bar sends back a Float fraction through onValueChanged.
     */
    private static class FastScrollListener extends ScrollListenerBase implements ValueListener, ScrollIndexHelper.OnOffsetReadyListener {
        private final ScrollIndexHelper adapter;

        @Override
        public void onOffsetsReady(ScrollIndexHelper.OffsetCalculator calculator) {
            // The bar is shown only when the total content height exceeds the screen height, and
            // shorter lists release it. The zero-delta onScrolled call then syncs the bar to the
            // current position.
            if (calculator.getTotalHeight() > ScreenUtils.getScreenHeight(this.recyclerView.getContext())) {
                this.indexBar.setIndexData(this);
                onScrolled(this.recyclerView, 0, 0);
            } else {
                this.indexBar.release();
            }
        }

        @Override
        public void onValueChanged(Object object) {
            // The bar must report a Float here; any other object fails the cast.
            setScrollPercent((Float) object);
        }

        private FastScrollListener(RecyclerView recyclerView, RecyclerIndexBar indexBar) {
            super(recyclerView, indexBar);
            this.adapter = (ScrollIndexHelper) recyclerView.getAdapter();
        }

        @Override
        public void attach() {
            super.attach();
            // Registration is paired with detach clearing the listener, so a detached instance
            // stops receiving offsets.
            this.adapter.setListener(this);
        }

        @Override
        public void detach() {
            super.detach();
            this.adapter.setListener(null);
        }

        @Override
        public void resume() {
            super.resume();
            // Resume also asks the adapter to refresh.
            this.adapter.refresh();
        }

        public void setScrollPercent(Float percent) {
            this.adapter.setScrollFraction(percent);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The fraction is pushed only while the bar's allowShown flag is set.
            if (this.indexBar.allowShown) {
                this.indexBar.setFastScrollPercent(this.adapter.getScrollFraction());
            }
        }
    }

    /**
     * Letter index mode: the bar reports a LetterPosition and the list jumps to that section,
     * while scrolling the list updates the highlighted letter from the first visible item.
     */
    private static class ListScrollListener extends ScrollListenerBase implements ValueListener {
        private final List sectionItems;
        protected final IndexMapper sectionIndexer;
        private boolean ignoreNextScroll;

        private ListScrollListener(RecyclerView recyclerView, RecyclerIndexBar indexBar, IndexMapper sectionIndexer, List sectionItems) {
            super(recyclerView, indexBar);
            this.sectionItems = sectionItems;
            this.sectionIndexer = sectionIndexer;
        }

        @Override
        public void onValueChanged(Object object) {
            LetterPosition section = (LetterPosition) object;
            scrollToSection(new Letter(section.letter, section.position));
        }

        @Override
        public void attach() {
            super.attach();
            // The bar receives its sections before the first sync, so the letter looked up next
            // can be highlighted.
            this.indexBar.setIndexList(toLetterPositions(this.sectionItems), this);
            onScrolled(this.recyclerView, 0, 0);
        }

        @Override
        public void resume() {
            super.resume();
            onScrolled(this.recyclerView, 0, 0);
        }

        // The bar draws and reports its sections as LetterPosition.
        private static ArrayList toLetterPositions(List sections) {
            ArrayList positions = new ArrayList();
            for (Object o : sections) {
                positions.add(new LetterPosition(((Letter) o).text, ((Letter) o).position));
            }
            return positions;
        }

        public void scrollToSection(Letter letter) {
            int position = SectionUtils.getIndex(this.sectionIndexer, letter);
            // The flag is set before jumping, so the scroll callback this jump triggers doesn't
            // replace the chosen letter with one derived from the first visible item.
            this.ignoreNextScroll = true;
            // Offset 0 puts the section's first row at the top of the list.
            this.layoutManager.scrollToPositionWithOffset(position, 0);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Skip the scroll event caused by our own jump to a section.
            if (this.ignoreNextScroll) {
                this.ignoreNextScroll = false;
                return;
            }
            if (this.indexBar.allowShown) {
                int firstVisible = this.layoutManager.findFirstVisibleItemPosition();
                Letter letter = SectionUtils.findSection(this.sectionItems, this.sectionIndexer, firstVisible);
                // A null section clears the bar's highlight.
                this.indexBar.setCurrentLetter(letter == null ? null : new LetterPosition(letter.text, letter.position));
            }
        }
    }

    private static abstract class ScrollListenerBase extends RecyclerView.OnScrollListener {
        protected LinearLayoutManager layoutManager;
        protected final RecyclerView recyclerView;
        protected final RecyclerIndexBar indexBar;

        private ScrollListenerBase(RecyclerView recyclerView, RecyclerIndexBar indexBar) {
            this.recyclerView = recyclerView;
            this.indexBar = indexBar;
            // A layout manager that is not a LinearLayoutManager fails this cast.
            this.layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        }

        public void attach() {
            this.recyclerView.addOnScrollListener(this);
        }

        public void detach() {
            this.recyclerView.removeOnScrollListener(this);
        }

        public void resume() {
            // Re-read in case the RecyclerView's layout manager was replaced.
            this.layoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Every scroll state change is forwarded to the bar's showForScroll.
            this.indexBar.showForScroll(newState);
        }
    }
}
