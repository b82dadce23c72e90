/*
 * Click listener of the see-all button on a section header of the search results: it turns the
 * search screen's pager to the page that lists that section in full (songs, albums, artists,
 * folders or playlists, matching the order FragmentSearch gives its pages).
 */
package app.search;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.prisario.music.activity.base.BaseFragmentSearch;
import com.prisario.music.activity.fragment.FragmentSearch;

import audio.mp3.music.player.R;

public final class SeeAllClickListener implements View.OnClickListener {
    public final HeaderViewHolder header;
    public final SearchSection section;

    public SeeAllClickListener(HeaderViewHolder header, SearchSection section) {
        this.header = header;
        this.section = section;
    }

    @Override
    public void onClick(View view) {
        BaseFragmentSearch searchFragment = header.adapter.searchFragment;
        if (searchFragment == null) {
            return;
        }
        Fragment parent = searchFragment.getParentFragment();
        if (!(parent instanceof FragmentSearch) || ((FragmentSearch) parent).viewPager == null) {
            return;
        }
        int page;
        int titleRes = section.titleRes;
        if (titleRes == R.string.songs) {
            page = 1;
        } else if (titleRes == R.string.albums) {
            page = 2;
        } else if (titleRes == R.string.artists) {
            page = 3;
        } else if (titleRes == R.string.folders) {
            page = 4;
        } else if (titleRes == R.string.playlists) {
            page = 5;
        } else {
            return;
        }
        ((FragmentSearch) parent).viewPager.setCurrentItem(page);
    }
}
