/*
 * Click listener for the three controls of AlbumHeaderHolder, with the action code fixed at
 * construction. Action 0 opens a sort dialog chosen by the fragment's setId. Action 1 switches the
 * list between two view-as layouts while keeping the scroll position. Any other value opens
 * ActivityMusicSetEdit with the adapter's current items. Action 1 carries the position across the
 * layout change in the Point held by the fragment's shuffleHelper.delegate, so that object must be
 * a Point.
 */
package app.music.list;

import android.graphics.Point;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.callbacks.SettingsDelegate;
import app.core2.ViewUtils;
import app.settings.MusicPreferences;

import com.prisario.music.activity.ActivityMusicSetEdit;
import com.prisario.music.activity.fragment.FragmentAlbum;
import com.prisario.music.dialog.DialogSortAlbum;
import com.prisario.music.dialog.DialogSortArtist;
import com.prisario.music.dialog.DialogSortFolder;
import com.prisario.music.dialog.DialogSortGenres;

public final class ClickHandler implements View.OnClickListener {

   public final int action;
   public final AlbumHeaderHolder holder;

   public ClickHandler(AlbumHeaderHolder holder, int action) {
      this.action = action;
      this.holder = holder;
   }

   @Override
   public void onClick(View view) {
      switch (action) {
         case 0: {
            FragmentAlbum fragment = holder.fragment;
            // Runs only when ViewUtils.checkDebounce passes; a setId other than -5, -4, -6 or -8
            // shows no dialog.
            if (ViewUtils.checkDebounce()) {
               int setId = fragment.setId;
               if (setId == -5) {
                  new DialogSortAlbum().show(((BaseActivity) fragment.baseActivity).getSupportFragmentManager(), null);
               } else if (setId == -4) {
                  new DialogSortArtist().show(((BaseActivity) fragment.baseActivity).getSupportFragmentManager(), null);
               } else if (setId == -6) {
                  DialogSortFolder.newInstance(false).show(((BaseActivity) fragment.baseActivity).getSupportFragmentManager(), null);
               } else if (setId == -8) {
                  new DialogSortGenres().show(((BaseActivity) fragment.baseActivity).getSupportFragmentManager(), null);
               }
            }
            return;
         }
         case 1: {
            FragmentAlbum fragment = holder.fragment;
            SettingsDelegate shuffleHelper = fragment.shuffleHelper;
            RecyclerView recyclerView = fragment.recyclerView;

            // Remember the scroll position before the layout is switched
            Point scrollToPos = (Point) shuffleHelper.delegate;
            RecyclerView.LayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Without a layout manager, -1/-1 marks the saved position as unknown, so the restore
            // below falls back to the top.
            if (layoutManager == null) {
               scrollToPos.x = -1;
               scrollToPos.y = -1;
            } else {
               // An empty list keeps the 0/0 defaults, so the restore scrolls to the start.
               int firstVisibleItem = 0;
               int offset = 0;
               View firstView = layoutManager.getChildAt(0);
               if (firstView != null) {
                  firstVisibleItem = layoutManager.getPosition(firstView);
                  offset = firstView.getTop();
               }

               scrollToPos.x = firstVisibleItem;
               scrollToPos.y = offset;
            }
            // Flips the stored mode between 0 and 1, e.g. 1 becomes (1+1)%2 = 0. The key includes
            // setId, so setId -5 writes preference_view_as-5 and each set keeps its own mode.
            int newValue = (MusicPreferences.getInstance2().getViewAs(fragment.setId) + 1) % 2;
            MusicPreferences.getInstance2().putIntPref(newValue, "preference_view_as" + fragment.setId);
            holder.viewAsView.setSelected(newValue == 0);
            // The restore below reads the layout manager again after this call rather than reusing
            // the one captured above.
            fragment.updateLayoutManager();

            // Restore the remembered scroll position on the new layout
            LinearLayoutManager newLayoutManager = (LinearLayoutManager) fragment.recyclerView.getLayoutManager();
            if (newLayoutManager != null) {
               Point savedPos = (Point) fragment.shuffleHelper.delegate;
               if (savedPos.x != -1) {
                  newLayoutManager.scrollToPositionWithOffset(savedPos.x, savedPos.y);
                  return;
               }
               newLayoutManager.scrollToPositionWithOffset(0, 0);
            }
            return;
         }
         // AlbumHeaderHolder uses action 2 for the select-all icon, which lands here.
         default: {
            FragmentAlbum fragment = holder.fragment;
            ActivityMusicSetEdit.start(fragment.baseActivity, fragment.setId, fragment.albumAdapter.items, null, 0);
            return;
         }
      }
   }
}
