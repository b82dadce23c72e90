/*
 * Named task that moves ActivityThemeSelect to a given page. It sets the pager's current item
 * without animation and calls onItemSelected with the same index. It then passes every in-use page
 * view to PageTransformer.resetView.
 */
package app.listeners;

import android.view.View;

import pager.RecycleHolder;
import pager.RecyclingPagerAdapter;
import app.tasks.NamedTask;
import com.prisario.music.activity.ActivityThemeSelect;
import com.prisario.music.view.viewpager.LoopViewPager;
import volume.PageTransformer;
import java.util.Iterator;

public final class IndexUpdateTask extends NamedTask {

 public final int index;

 public final ActivityThemeSelect activity;

 public IndexUpdateTask(ActivityThemeSelect activity, int index) {
  super("updateSelectedIndex");
  this.activity = activity;
  this.index = index;
 }

 @Override public void run() {
  ActivityThemeSelect activity = this.activity;
  LoopViewPager viewPager = activity.viewPager;
  // false requests no smooth scroll, so the pager jumps straight to index.
  viewPager.setCurrentItem(index, false);
  activity.onItemSelected(index, false);

  RecyclingPagerAdapter adapter = activity.adapter;
  Iterator<RecycleHolder> iterator = adapter.inUse.iterator();
  // Every view in inUse is reset, not only the newly selected page.
  while (iterator.hasNext()) {
   View view = iterator.next().view;
   PageTransformer.resetView(view);
  }

 }
}
