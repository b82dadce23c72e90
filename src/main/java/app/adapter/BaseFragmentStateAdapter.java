/*
 * Abstract base for ViewPager2 fragment-page adapters, built from a BaseFragment's child fragment
 * manager and lifecycle.
 */
package app.adapter;

import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.prisario.music.activity.base.BaseFragment;

public abstract class BaseFragmentStateAdapter extends FragmentStateAdapter {
    public BaseFragmentStateAdapter(BaseFragment fragment) {
        super(fragment.getChildFragmentManager(), fragment.getLifecycle());
    }
}
