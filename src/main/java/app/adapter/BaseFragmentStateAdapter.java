/*
 * Abstract base for ViewPager2 fragment-page adapters, built from a BaseFragment's Y() and e0
 * values.
 */
package app.adapter;

import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.prisario.music.activity.base.BaseFragment;

public abstract class BaseFragmentStateAdapter extends FragmentStateAdapter {
    public BaseFragmentStateAdapter(BaseFragment fragment) {
        super(fragment.Y(), fragment.e0);
    }
}
