/*
 * Fragment pager adapter that returns prebuilt fragments from the fragments list by position and
 * takes its page count from the same list.
 */
package app.music.list;

import app.adapter.BaseFragmentStateAdapter;
import app.core2.ViewUtils;
import com.prisario.music.activity.base.BaseFragment;

import java.util.ArrayList;

public final class MainFragmentPagerAdapter extends BaseFragmentStateAdapter {
    public ArrayList tabTitles;
    public ArrayList fragments;
    @Override
    public final androidx.fragment.app.Fragment createFragment(int position) {
        // No fragment is created here. The list must already hold an entry for every position the
        // pager asks for, or get throws.
        return (androidx.fragment.app.Fragment) fragments.get(position);
    }

    @Override
    public final int getItemCount() {
        return ViewUtils.sizeOf(fragments);
    }
    public MainFragmentPagerAdapter(BaseFragment fragment) {
        super(fragment);
    }
}
