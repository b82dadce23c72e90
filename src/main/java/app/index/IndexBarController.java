/*
 * Chooses and binds the scroll aid of a list's RecyclerIndexBar. When the list is sorted by a name
 * (a set list by album, artist, folder name or genre; a song list by title, album or artist) the
 * bar shows a letter index built from the items, and picking a letter scrolls to its first item
 * (IndexBarScroller). Otherwise, with a SectionIndexAdapter, it shows a fast-scroll thumb that the
 * adapter enables once the list is taller than the screen (AdapterScrollListener). An empty list
 * releases the bar. adIndexMapper, when set, maps list positions around inserted ad rows.
 */
package app.index;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.music.view.index.RecyclerIndexBar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.Function;

import app.adapter.SectionIndexAdapter;
import app.download.AdIndexMapper;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.settings.MusicPreferences;
import app.sort.Articles;
import app.sort.SectionIndex;

public final class IndexBarController {
    public final RecyclerView recyclerView;
    public final RecyclerIndexBar indexBar;
    /** The listener now bound to the list, or null. */
    public IndexScrollListener scrollListener;
    public AdIndexMapper adIndexMapper;

    public IndexBarController(RecyclerView recyclerView, RecyclerIndexBar indexBar) {
        this.recyclerView = recyclerView;
        this.indexBar = indexBar;
    }

    /**
     * A list of sets of one category (-5 albums, -4 artists, -6 folders, -8 genres). selectFolder
     * reads the folder picker's sort preference instead of the folder list's.
     */
    public void setData(int type, List items, boolean selectFolder) {
        if (items == null || items.isEmpty()) {
            release();
            return;
        }
        MusicPreferences preferences = MusicPreferences.getInstance2();
        Function<Object, String> key = null;
        if (type == -5) {
            if ("album".equals(preferences.getStringPref("pref_album_sort_style", "album"))) {
                key = o -> ((MusicSet) o).name;
            }
        } else if (type == -4) {
            if ("artist".equals(preferences.getStringPref("pref_artist_sort_style", "artist"))) {
                key = o -> Articles.stripArticle(((MusicSet) o).name);
            }
        } else if (type == -6) {
            String style = preferences.getStringPref(selectFolder ? "pref_select_folder_sort_style" : "pref_folder_sort_style", "name");
            if ("name".equals(style)) {
                key = o -> ((MusicSet) o).des;
            }
        } else if (type == -8) {
            if ("genres".equals(preferences.getStringPref("genre_sort", "genres"))) {
                key = o -> ((MusicSet) o).name;
            }
        }
        bind(items, key);
    }

    /** The songs of a set, indexed when they are sorted by title, album or artist. */
    public void setData(MusicSet musicSet, List songs, boolean shouldGroup) {
        if (songs == null || songs.isEmpty()) {
            release();
            return;
        }
        int id = musicSet.id;
        Function<Object, String> key = null;
        if (id == -1 || id == -5 || id == -4 || id == -6 || id == -8 || id > 0) {
            String style = MusicPreferences.getInstance2().getSortStyle(id, shouldGroup);
            // Rows with id -5 stand for no song and get no letter.
            if ("title".equals(style)) {
                key = o -> ((Music) o).id == -5 ? null : Articles.stripArticle(((Music) o).title);
            } else if ("album".equals(style)) {
                key = o -> ((Music) o).id == -5 ? null : ((Music) o).album;
            } else if ("artist".equals(style)) {
                key = o -> ((Music) o).id == -5 ? null : Articles.stripArticle(((Music) o).artist);
            }
        }
        bind(songs, key);
    }

    /** Letter sections (LetterPosition) that the caller built itself. */
    public void setIndexItems(List sections) {
        if (sections == null || sections.isEmpty()) {
            release();
            return;
        }
        bindLetters(new ArrayList(sections));
    }

    private void bind(List items, Function<Object, String> key) {
        if (key == null) {
            bindFastScroll();
            return;
        }
        ArrayList sections = buildSections(items, key);
        if (sections.isEmpty()) {
            release();
        } else {
            bindLetters(sections);
        }
    }

    /**
     * One LetterPosition per section, at its first item: a Latin letter, "#" for other scripts
     * and "~" for names that start with anything else.
     */
    public static ArrayList buildSections(List items, Function<Object, String> key) {
        ArrayList sections = new ArrayList();
        HashSet<String> seen = new HashSet<>();
        for (int i = 0; i < items.size(); i++) {
            String text = key.apply(items.get(i));
            String letter;
            switch (SectionIndex.sectionOf(text)) {
                case 1:
                    letter = SectionIndex.firstLetter(text);
                    break;
                case 2:
                    letter = "#";
                    break;
                case 0:
                    letter = "~";
                    break;
                default:
                    letter = null;
                    break;
            }
            if (letter != null && seen.add(letter)) {
                sections.add(new LetterPosition(letter, i));
            }
        }
        return sections;
    }

    private void unbind() {
        if (scrollListener != null) {
            scrollListener.unbind();
            scrollListener = null;
        }
    }

    private void bindLetters(ArrayList sections) {
        unbind();
        IndexBarScroller scroller = new IndexBarScroller(recyclerView, indexBar, adIndexMapper, sections);
        scrollListener = scroller;
        recyclerView.addOnScrollListener(scroller);
        indexBar.setIndexList(sections, scroller);
        scroller.refresh();
    }

    private void bindFastScroll() {
        unbind();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof SectionIndexAdapter)) {
            indexBar.release();
            return;
        }
        AdapterScrollListener listener = new AdapterScrollListener(recyclerView, indexBar);
        scrollListener = listener;
        ((SectionIndexAdapter) adapter).indexBinder = listener;
        recyclerView.addOnScrollListener(listener);
        // The adapter measures the list and turns the thumb on only when it is taller than the
        // screen.
        listener.refresh();
    }

    /** Takes the scroll aid off the list and hides the bar. */
    public void release() {
        unbind();
        indexBar.release();
    }
}
