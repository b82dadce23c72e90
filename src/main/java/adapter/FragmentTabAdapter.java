/*
 * Pages a list of fragments in a ViewPager with optional tab titles. It also builds fragment names
 * of the form android:switcher:<viewId>:<itemId>.
 */
package adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ui.base.MusicFragment;

import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {
    private List fragments;
    private List titles;

    public FragmentTabAdapter(FragmentManager fm, List fragments, List titles) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        List list = this.fragments;
        // A null fragment list gives zero pages.
        return list == null ? 0 : list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without a titles list, the tab shows the fragment's class simple name. In that case the
        // cast requires every fragment to be a MusicFragment.
        return this.titles == null ? ((MusicFragment) this.fragments.get(position)).getClass().getSimpleName() : (CharSequence) this.titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) this.fragments.get(position);
    }

    public String makeFragmentName(int viewId, int index) {
        StringBuilder sb = new StringBuilder();
        sb.append("android:switcher:");
        sb.append(viewId);
        sb.append(":");
        // With FragmentPagerAdapter's default item id, which is the position, view id 7 and index
        // 2 give "android:switcher:7:2".
        sb.append(getItemId(index));
        return sb.toString();
    }
}
