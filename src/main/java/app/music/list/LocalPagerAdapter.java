/*
 * Supplies the pages of the local library pager from the tab list held by FragmentLocal. Only tabs
 * whose flag is set become pages, and each page position is turned into a tab id that decides
 * which fragment to build.
 */
package app.music.list;

import androidx.fragment.app.Fragment;

import com.prisario.music.activity.fragment.FragmentAlbum;
import com.prisario.music.activity.fragment.FragmentLocal;
import com.prisario.music.activity.fragment.FragmentMusic;

import base.BaseActivity;
import app.adapter.BaseFragmentStateAdapter;
import app.settings.AppHelper;
import home.list.IntBoolPair;

import java.util.ArrayList;

public final class LocalPagerAdapter extends BaseFragmentStateAdapter {
    public final FragmentLocal fragment;

    public LocalPagerAdapter(FragmentLocal fragmentLocal, FragmentLocal fragmentLocal2) {
        super(fragmentLocal2);
        this.fragment = fragmentLocal;
    }

    /**
     * Counts enabled tabs: for entries flagged true, false, true, the pager shows 2 pages.
     */
    @Override
    public final int getItemCount() {
        ArrayList musicSets = this.fragment.musicSets;
        int size = musicSets.size();
        int i = 0;
        int index = 0;
        while (index < size) {
            Object item = musicSets.get(index);
            index++;
            if (((IntBoolPair) item).flag) {
                i++;
            }
        }
        return i;
    }

    @Override
    public final Fragment createFragment(int i) {
        FragmentLocal fragmentLocal = this.fragment;
        BaseActivity baseActivity = fragmentLocal.baseActivity;
        // The id returned by d_2.k selects the page. 0 gives the all-songs list; 3, 4 and 5 give
        // FragmentAlbum with -5, -4 and -8; every other id gives FragmentAlbum with -6.
        int nthEnabledTab = com.bumptech.glide.d_2.k(i, fragmentLocal.musicSets);
        if (nthEnabledTab == 0) {
            return FragmentMusic.newInstance(AppHelper.createAllSongsPlaylist(baseActivity));
        }
        if (nthEnabledTab == 3) {
            return FragmentAlbum.newInstance(-5);
        }
        if (nthEnabledTab == 4) {
            return FragmentAlbum.newInstance(-4);
        }
        if (nthEnabledTab != 5) {
            return FragmentAlbum.newInstance(-6);
        }
        return FragmentAlbum.newInstance(-8);
    }
}
