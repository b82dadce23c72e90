/*
 * Links ActivityTheme to its theme lists. Clicking a ColorTheme opens ActivityThemeSelect at that
 * theme and passes the full list through ObjectRegistry under KEY_THEME_LIST. A click with null data
 * starts an image pick instead, guarded by a debounce check. onResult accepts only type-1 Clock
 * events that carry a ThemeCollection; it loads the colors and groups into the two pager adapters,
 * then rebinds the visible theme pages.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.adapter.DirectoryThemeAdapter;
import app.adapter.ThemePageHolder;
import app.adapter.ThemePagerAdapter;
import app.callbacks4.ResultListener;
import app.core2.ObjectRegistry;
import app.core2.ViewUtils;
import app.image.transform.ColorTheme;
import app.platform.Clock;
import app.task.MusicUtils;
import com.prisario.music.activity.ActivityTheme;
import com.prisario.music.activity.ActivityThemeSelect;
import java.util.ArrayList;
import callback.DataCallback;
import skin.ThemeCollection;

public final class ThemeListener implements ResultListener, DataCallback {

 public final ActivityTheme activity;

 public ThemeListener(ActivityTheme activity) {
  this.activity = activity;
 }

 @Override public void onItemClick(View view, int position, Object data) {
  ColorTheme colorTheme = (ColorTheme) data;
  int defaultIndex = ActivityTheme.defaultIndex;
  ActivityTheme activity = this.activity;
  ArrayList<ColorTheme> delegates;
  if (colorTheme != null) {
   delegates = activity.collectThemeItems();
   // The incoming position is replaced by the index in the freshly collected list; if the theme is
   // missing, it is -1 and nothing opens.
   position = delegates.indexOf(colorTheme);
   if (position >= 0) {
    Intent intent = new Intent(activity, ActivityThemeSelect.class);
    // Stored before startActivity so that the list is in ObjectRegistry when the new activity
    // starts.
    ObjectRegistry.register(delegates, "KEY_THEME_LIST");
    intent.putExtra("KEY_SELECT_INDEX", position);
    activity.startActivity(intent);
   }
  } else if (ViewUtils.checkDebounce()) {
   // Uses request code 1 for the image pick.
   MusicUtils.pickImage(activity, 1);
  }
 }

 @Override public void onResult(Clock event) {
  ActivityTheme activity = this.activity;
  int defaultIndex = ActivityTheme.defaultIndex;
  // Events of any other type are ignored.
  if (event.status != 1) return;
  DirectoryThemeAdapter colourAdapter = activity.colorPagerAdapter;
  ThemeCollection collection = (ThemeCollection) event.data;
  colourAdapter.items = collection.colors;
  colourAdapter.notifyDataSetChanged();
  // Set after the color adapter gets its new items, so the circle count matches them.
  activity.pagerIndicator.setCircleCount(activity.colorPagerAdapter.getItemCount());
  ThemePagerAdapter adapter = activity.themePagerAdapter;
  adapter.categories = collection.groups;
  adapter.notifyDataSetChanged();
  // Rebinds each active page with its current category, so pages already on screen show the new
  // groups.
  for (Object page : adapter.activePages) {
   ThemePageHolder holder = (ThemePageHolder) page;
   holder.bindCategory(holder.category);
  }
 }
}
