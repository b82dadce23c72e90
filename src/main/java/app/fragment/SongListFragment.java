/*
 * Lists every song of the inherited musicSet as one expanded search section, applies any pending
 * keyword filter once the load finishes, and starts playback from a tapped song. The song list is
 * read back out of the adapter, either filtered or in full, depending on a queue preference.
 */
package app.fragment;

import android.view.View;

import audio.mp3.music.player.R;

import app.color.MusicPreferences;
import app.dialog2.MusicBottomDialog;
import app.executor.MusicDatabase;
import app.ui.base.SearchResultFragment;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;

import com.lb.library.CollectionUtils;

import app.util4.FeatureUtil;

import music.search.MusicItem;
import music.search.SearchResultAdapter;
import music.search.SearchSection;
import music.search.SearchableItem;

import player.AudioController;

import java.util.ArrayList;
import java.util.List;

public class SongListFragment extends SearchResultFragment {

    public static SongListFragment newInstance() {
        return new SongListFragment();
    }

    @Override
    protected Object loadInBackground(Object currentResult) {
        // Builds one section, titled with the songs string, holding every song of the set.
        SearchSection section = new SearchSection(R.string.songs);
        section.setMusics(MusicDatabase.getInstance().getMusics(musicSet));
        section.setExpanded(true);
        return section;
    }

    @Override
    protected void onDataLoaded(Object currentResult, Object object) {
        emptyState.setProgressVisible(false);
        ArrayList result = new ArrayList(1);
        result.add((SearchSection) object);
        searchAdapter.setSections(result);
        // The pending keyword is applied once and then cleared, so a later reload shows the full
        // list.
        if (keyword != null) {
            searchAdapter.filter(keyword);
            keyword = null;
        }
        visible = true;
        updateEmptyState();
    }

    @Override
    public void onItemClick(View view, SearchableItem item) {
        // Notifies the parent first, whatever was tapped. The menu button opens the song's bottom
        // sheet; a tap anywhere else queues the section's songs, filtered only when the preference
        // equals 1, starting at the tapped song.
        notifyParentFragment();
        if (item.isMusic()) {
            Music md = ((MusicItem) item).getMusic();
            if (view.getId() == R.id.music_item_menu) {
                if (FeatureUtil.isClickAllowed()) {
                    MusicBottomDialog.newInstance(md, musicSet).show(((BaseActivity) activity).getSupportFragmentManager(), null);
                }
            } else {
                int pos = MusicPreferences.getInstance().getQueueForSearching();
                List list = collectMusic(searchAdapter, pos == 1);
                AudioController.getInstance().setMusicAt(list, md, 2);
            }
        }
    }

    @Override
    public void onMusicChanged(Music music) {
        // Rebinds every row whenever the current song changes.
        searchAdapter.notifyItemRangeChanged(0, searchAdapter.getItemCount());
    }

    /**
     * Returns null when there is no section, when the chosen list is empty, or when its first item
     * is not a MusicItem. Only the first item is type-checked before every item is cast.
     */
    private List collectMusic(SearchResultAdapter adapter, boolean filtered) {
        List<SearchSection> sections = adapter.getSections();
        if (CollectionUtils.sizeOf(sections) == 0) {
            return null;
        }
        SearchSection section = sections.get(0);
        List items = filtered ? section.getFilteredItems() : section.getItems();
        if (CollectionUtils.sizeOf(items) == 0) {
            return null;
        }
        Object item = items.get(0);
        if (!(item instanceof MusicItem)) {
            return null;
        }
        return CollectionUtils.transformAll(items, entry -> ((MusicItem) entry).getMusic());
    }
}
