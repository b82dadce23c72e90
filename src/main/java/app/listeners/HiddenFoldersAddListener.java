/*
 * Drives the hidden-folder add screen. The selection count decides the confirm button's state, and
 * the switch menu item toggles the adapter between view types 0 and 1. Type 1 shows the search box
 * and filters by the current search text; type 0 hides the box and clears the keyword. Each toggle
 * empties items and selections, swaps the icon and empty-state content, reapplies the theme and
 * then calls onBackgroundTick.
 */
package app.listeners;

import android.view.MenuItem;
import android.view.View;

import app.adapter.CountListener;
import app.core2.ViewUtils;
import app.image.transform.ThemeManager;
import audio.mp3.music.player.R;
import com.prisario.music.activity.ActivityHiddenFoldersAdd;
import androidx.appcompat.widget.Toolbar.OnMenuItemClickListener;

public final class HiddenFoldersAddListener implements OnMenuItemClickListener, CountListener {

  public final ActivityHiddenFoldersAdd activity;

  public HiddenFoldersAddListener(ActivityHiddenFoldersAdd activity) {
    this.activity = activity;
  }

  @Override public void onCountChanged(int count) {
    // The flag passed is true only when count is 0, so the button's state tracks whether anything
    // is selected.
    ViewUtils.setGoneOrVisible(activity.confirmButton, (0 == count));
  }

  @Override public boolean onMenuItemClick(MenuItem item) {
    int viewType = ActivityHiddenFoldersAdd.defaultType;
    if (R.id.menu_switch == item.getItemId()) {
      ActivityHiddenFoldersAdd activity = this.activity;
      // Closes the keyboard before the search box may be hidden by the switch to type 0.
      ViewUtils.hideKeyboard(activity, activity.searchEdit);
      if (activity.adapter.viewType == 0) {
        // Trimmed and lowercased; blank text becomes the empty string, so the keyword is never
        // null.
        String keyword = ViewUtils.getTrimmedText(activity.searchEdit, true);
        if (!ViewUtils.isBlankText(keyword)) {
          keyword = keyword.toLowerCase();
        } else {
          keyword = "";
        }
        activity.adapter.viewType = 1;
        activity.adapter.keyword = keyword;
        // Rows and selections from the previous view type are dropped before notifying, so none
        // carry over into the new list.
        activity.adapter.allItems.clear();
        activity.adapter.selectedItems.clear();
        activity.adapter.notifyDataSetChanged();
        ((View) activity.searchEdit.getParent()).setVisibility(View.VISIBLE);
        activity.switchMenuItem.setIcon(R.drawable.vector_menu_switch_folder);
        activity.emptyView.setEmptyImage(R.drawable.folder_empty_image);
        activity.emptyView.emptyText(activity.getString(R.string.no_hidden_folders));
      } else {
        activity.adapter.viewType = 0;
        activity.adapter.keyword = "";
        activity.adapter.allItems.clear();
        activity.adapter.selectedItems.clear();
        activity.adapter.notifyDataSetChanged();
        ((View) activity.searchEdit.getParent()).setVisibility(View.GONE);
        activity.switchMenuItem.setIcon(R.drawable.vector_menu_switch_music);
        activity.emptyView.setEmptyImage(R.drawable.music_empty_image);
        activity.emptyView.emptyText(activity.getString(R.string.music_empty));
      }
      // Reapplied because the icon and empty view were just swapped.
      ThemeManager.getInstance().applyTheme(activity.contentView, activity);
      // The emptied selection hides the confirm button.
      onCountChanged(0);
      // Called last, after viewType and keyword are already set for the new view.
      activity.onBackgroundTick();
      return true;
    }
    // Other menu items return false and are left to other handlers.
    return false;
  }
}
