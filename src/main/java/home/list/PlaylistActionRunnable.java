package home.list;

import base.BaseActivity;

import app.equalizer2.MusicSet;

import com.prisario.music.activity.ActivityPlaylistMusic;

import app.settings.AppHelper;

/**
 * Opens one of four generated playlists in ActivityPlaylistMusic, chosen by action: 0 is
 * favorites, 1 recently added, 2 recently played, and any other value most played. These codes
 * match the ones PlaylistMenuClickListener passes for its row taps.
 */
public final class PlaylistActionRunnable implements Runnable {
   public final int action;
   public final PlaylistMenuClickListener owner;

   public PlaylistActionRunnable(PlaylistMenuClickListener owner, int action) {
      this.action = action;
      this.owner = owner;
   }

   /**
    * The activity is read from the owner when run executes, not when the runnable is built, so any
    * later change to owner.activity is the one that gets used.
    */
   @Override
   public final void run() {
      switch(this.action) {
         case 0:
            BaseActivity favoriteActivity = this.owner.activity;
            MusicSet favoriteSet = AppHelper.createFavoritePlaylist(favoriteActivity);
            ActivityPlaylistMusic.start(favoriteActivity, favoriteSet);
            break;
         case 1:
            BaseActivity recentAddActivity = this.owner.activity;
            MusicSet recentAddSet = AppHelper.createRecentAddPlaylist(recentAddActivity);
            ActivityPlaylistMusic.start(recentAddActivity, recentAddSet);
            break;
         case 2:
            BaseActivity recentPlayActivity = this.owner.activity;
            MusicSet recentPlaySet = AppHelper.createRecentPlayPlaylist(recentPlayActivity);
            ActivityPlaylistMusic.start(recentPlayActivity, recentPlaySet);
            break;
         // The default branch catches 3 and every other value.
         default:
            BaseActivity mostPlayActivity = this.owner.activity;
            MusicSet mostPlaySet = AppHelper.createMostPlayPlaylist(mostPlayActivity);
            ActivityPlaylistMusic.start(mostPlayActivity, mostPlaySet);
      }

   }
}
