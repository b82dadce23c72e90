/*
 * Shows one search tab that lists a single kind of music set. The kind comes from the `setId`
 * argument: -5, -4 and -6 load that set type under a matching title, and any other value loads
 * playlists. `setId` is read in `onViewReady` before the base setup runs, and `loadInBackground`
 * depends on it. The result is one expanded section that `onDataLoaded` wraps into the adapter and
 * filters by any pending keyword.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityAlbumMusic;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.MusicSet;

import app.dialog2.PlaylistMenuDialog;
import app.executor.MusicDatabase;
import app.ui.base.SearchResultFragment;

import app.util4.FeatureUtil;

import music.search.MusicSetItem;
import music.search.SearchableItem;
import music.search.SearchSection;

import java.util.ArrayList;

public class MusicSetFragment extends SearchResultFragment {

    /**
     * Set from the arguments in `onViewReady`, falling back to -5 when there are no arguments or
     * the key is absent.
     */
    private int setId;

    /**
     * Stores the kind in the fragment arguments rather than a field, so it is still available when
     * the fragment is recreated.
     */
    public static MusicSetFragment newInstance(int setId) {
        MusicSetFragment fragment = new MusicSetFragment();
        Bundle args = new Bundle();
        args.putInt("setId", setId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object loadInBackground(Object requestArgs) {
        // Despite its name, this holds whichever section the `setId` chooses.
        SearchSection sectionAlbums;
        ArrayList<MusicSet> collection;
        if (setId == -5) {
            collection = MusicDatabase.getInstance().getMusicSetsByType(-5);
            sectionAlbums = new SearchSection(R.string.albums);
        } else if (setId == -4) {
            collection = MusicDatabase.getInstance().getMusicSetsByType(-4);
            sectionAlbums = new SearchSection(R.string.artist);
        } else if (setId == -6) {
            collection = MusicDatabase.getInstance().getMusicSetsByType(-6);
            sectionAlbums = new SearchSection(R.string.folder);
        } else {
            // Any value other than -5, -4 or -6 ends up here; for example, the 100 that
            // `SearchFragment` passes for its last tab.
            collection = MusicDatabase.getInstance().getPlaylists(true);
            sectionAlbums = new SearchSection(R.string.playlists);
        }
        sectionAlbums.setMusicSets(collection);
        sectionAlbums.setExpanded(true);

        return sectionAlbums;
    }

    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // Assigned before calling super, so `setId` is already set for anything the base setup
            // starts.
            setId = args.getInt("setId", -5);
        } else {
            setId = -5;
        }
        super.onViewReady(view, inflater, savedInstanceState);
    }

    @Override
    protected void onDataLoaded(Object args, Object data) {
        emptyState.setProgressVisible(false);

        @SuppressWarnings("unchecked")
        ArrayList<SearchSection> sections = new ArrayList<>(1);
        sections.add((SearchSection) data);
        searchAdapter.setSections(sections);
        if (keyword != null) {
            searchAdapter.filter(keyword);
            keyword = null;
        }

        visible = true;
        updateEmptyState();
    }

    @Override
    public void onItemClick(View view, SearchableItem searchable) {
        notifyParentFragment();
        // The unchecked cast relies on the only section being filled through `setMusicSets`, so
        // every row is a set, never a song.
        MusicSetItem item = (MusicSetItem) searchable;
        MusicSet musicSet = item.getMusicSet();

        int id = view.getId();
        // The menu button opens the set's dialog, gated by `isClickAllowed`; any other click opens
        // the set's song list.
        if (id == R.id.music_item_menu) {
            if (FeatureUtil.isClickAllowed())
                PlaylistMenuDialog.newInstance(musicSet).show(((BaseActivity) activity).getSupportFragmentManager(), null);
        } else {
            ActivityAlbumMusic.launch(activity, musicSet, false, false);
        }
    }
}
