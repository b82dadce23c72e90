/*
 * View holder for one user playlist row, created and bound by MultiTypeAdapter in its playlist
 * mode, which sets currentSong on every bind. The menu icon opens DialogSetMenu for that set. A
 * tap anywhere else on the row first records the list's scroll position in ObjectRegistry, then
 * calls AppHelper.showFeatureAd with an ActionTask wrapping this holder. Drag callbacks tint the
 * row while it is held and clear the tint when it is released.
 */
package app.music.list;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.core2.ObjectRegistry;
import app.core2.ViewUtils;
import app.equalizer2.MusicSet;
import app.settings.AppHelper;
import app.task.ActionTask;
import app.image.transform.ThemeManager;
import app.ui.tasks.ItemTouchViewHolder;
import audio.mp3.music.player.R;

import com.prisario.music.activity.fragment.FragmentPlayList;
import com.prisario.music.dialog.DialogSetMenu;

public final class PlaylistItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemTouchViewHolder {

   public final FragmentPlayList fragment;
   public final ImageView albumView;
   public final View menuView;
   public final TextView titleView;
   public final TextView artistView;
   public MusicSet currentSong;

   public PlaylistItemHolder(FragmentPlayList fragment, View view) {
      super(view);
      this.fragment = fragment;

      albumView = view.findViewById(R.id.music_item_album);
      menuView = view.findViewById(R.id.music_item_menu);
      titleView = view.findViewById(R.id.music_item_title);
      artistView = view.findViewById(R.id.music_item_artist);

      menuView.setOnClickListener(this);
      itemView.setOnClickListener(this);
   }

   /**
    * Runs when a drag picks up this row; the tint chosen here stays until onItemClear.
    */
   @Override
   public void onItemSelected() {
      if (ThemeManager.getInstance().getCurrentTheme().isDarkMode()) {
         itemView.setBackgroundColor(0x0dffffff);
      } else {
         itemView.setBackgroundColor(0x0d000000);
      }
   }

   @Override
   public void onItemClear() {
      // Posting with zero delay queues refreshTask on the handler instead of running it inside the
      // drag callback.
      fragment.handler.postDelayed(this.fragment.refreshTask, 0);
      itemView.setBackgroundColor(Color.TRANSPARENT);
   }

   @Override
   public void onClick(View v) {
      if (v == menuView) {
         if (ViewUtils.checkDebounce()) {
            DialogSetMenu.newInstance(currentSong).show(((BaseActivity) this.fragment.baseActivity).getSupportFragmentManager(), null);
         }
      } else {
         // Saves the adapter position and top offset of the first attached child, e.g. item 3 with
         // its top at -40; nothing is written when the list sits exactly at item 0 with offset 0.
         RecyclerView.LayoutManager layoutManager = fragment.layoutManager;
         View topView = layoutManager.getChildAt(0);
         if (topView != null) {
            int scrollDistance = topView.getTop();
            int itemPos = layoutManager.getPosition(topView);
            if (scrollDistance != 0 || itemPos != 0) {
               ObjectRegistry.register(scrollDistance, "FragmentPlaylist_lastOffset");
               ObjectRegistry.register(itemPos, "FragmentPlaylist_lastPosition");
            }
         }
         AppHelper.showFeatureAd(this.fragment.baseActivity, new ActionTask(29, this));
      }
   }
}
