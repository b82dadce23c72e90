/*
 * Handles clicks across the playlist section by dispatching on view id. Row taps pass a
 * PlaylistActionRunnable with codes 0 to 3 to AppHelper.showFeatureAd. The matching menu buttons
 * build the same MusicSet directly and show a DialogSetMenu for it. The add button opens
 * BottomDialogNewPlayList and the more button opens a PlaylistPopupMenu. The public fields must be
 * set by whoever creates the listener; activity matters most, since every branch uses it.
 */
package home.list;

import android.view.View;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.music.bottomDialog.BottomDialogNewPlayList;
import com.prisario.music.dialog.DialogSetMenu;

import app.core2.ViewUtils;

import base.BaseActivity;

import app.equalizer2.MusicSet;

import app.menu.PlaylistPopupMenu;

import app.settings.AppHelper;

public final class PlaylistMenuClickListener implements View.OnClickListener {
   public TextView favoriteTitle;
   public TextView recentAddTitle;
   public TextView recentPlayTitle;
   public TextView mostPlayTitle;
   public TextView listAddTitle;
   public TextView listMoreTitle;
   /**
    * Per-list sort values, each copied into the musicCount of the MusicSet that its menu button
    * builds.
    */
   public int favoriteSort;
   public int recentAddSort;
   public int recentPlaySort;
   public int mostPlaySort;
   public BaseActivity activity;
   public View itemView;
   public View rootView;
   public boolean selected;

   @Override
   public final void onClick(View view) {
      BaseActivity host = this.activity;
      MusicSet list = null;
      int id = view.getId();
      if (id == R.id.playlist_favorite) {
         AppHelper.showFeatureAd(host, new PlaylistActionRunnable(this, 0));
      } else if (id == R.id.playlist_favorite_menu) {
         // Menu dialogs open only when ViewUtils.checkDebounce() returns true.
         if (ViewUtils.checkDebounce()) {
            list = AppHelper.createFavoritePlaylist(host);
            // The sort field goes into musicCount, so a favoriteSort of 2 gives the dialog's set a
            // musicCount of 2.
            list.musicCount = favoriteSort;
            DialogSetMenu.newInstance(list).show(host.getSupportFragmentManager(), null);
         }
      } else if (id == R.id.playlist_recent_add) {
         AppHelper.showFeatureAd(host, new PlaylistActionRunnable(this, 1));
      } else if (id == R.id.playlist_recent_add_menu) {
         if (ViewUtils.checkDebounce()) {
            list = AppHelper.createRecentAddPlaylist(host);
            list.musicCount = recentAddSort;
            DialogSetMenu.newInstance(list).show(host.getSupportFragmentManager(), null);
         }
      } else if (id == R.id.playlist_recent_play) {
         AppHelper.showFeatureAd(host, new PlaylistActionRunnable(this, 2));
      } else if (id == R.id.playlist_recent_play_menu) {
         if (ViewUtils.checkDebounce()) {
            list = AppHelper.createRecentPlayPlaylist(host);
            list.musicCount = recentPlaySort;
            DialogSetMenu.newInstance(list).show(host.getSupportFragmentManager(), null);
         }
      } else if (id == R.id.playlist_most_play) {
         AppHelper.showFeatureAd(host, new PlaylistActionRunnable(this, 3));
      } else if (id == R.id.playlist_most_play_menu) {
         if (ViewUtils.checkDebounce()) {
            list = AppHelper.createMostPlayPlaylist(host);
            list.musicCount = mostPlaySort;
            DialogSetMenu.newInstance(list).show(host.getSupportFragmentManager(), null);
         }
      } else if (id == R.id.playlist_list_add) {
         // Adding a playlist is gated by the same debounce check, while the more button below
         // opens its popup on every tap.
         if (ViewUtils.checkDebounce()) {
            BottomDialogNewPlayList.newInstance().show(host.getSupportFragmentManager(), null);
         }
      } else if (id == R.id.playlist_list_more) {
         (new PlaylistPopupMenu(host, true, 2)).show(view);
      }

   }
}
