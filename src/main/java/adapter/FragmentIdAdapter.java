/*
 * Base ViewPager2 fragment adapter whose fragmentTag joins "f" with the item id of the given
 * position, for example "f3" when that id is 3.
 */
package adapter;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public abstract class FragmentIdAdapter extends FragmentStateAdapter {
    public FragmentIdAdapter(Fragment fragment) {
        super(fragment);
    }

    public String fragmentTag(int i, int position) {
        return "f" + getItemId(position);
    }
}
