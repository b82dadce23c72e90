/*
 * Keeps a drive-mode LoopViewPager in step with the player queue. reloadSongs copies the queue
 * into songs, which MusicItemAdapter reads as type 0, then refreshes the adapter and moves to the
 * current queue position. A page the user selects is mapped back into the queue and played.
 * loopEnabled is read from the play mode only once, at construction.
 */
package home.list;

import app.task.MusicUtils;
import app.task.PlayerQueueManager;

import android.view.LayoutInflater;

import app.equalizer2.Music;

import mode.PlayMode;

import com.prisario.music.view.viewpager.LoopViewPager;

import java.util.ArrayList;

import pager.OnItemSelectedListener;

public final class MusicPagerController implements OnItemSelectedListener {
   public final ArrayList<Music> songs = new ArrayList<Music>();
   public final MusicItemAdapter pagerAdapter;
   public final LoopViewPager viewPager;
   public Music currentSong;
   public boolean loopEnabled;

   public MusicPagerController(LoopViewPager viewPager) {
      this.viewPager = viewPager;
      this.pagerAdapter = new MusicItemAdapter(this, LayoutInflater.from(viewPager.getContext()), 0);
      viewPager.setAdapter(this.pagerAdapter);
      viewPager.addOnItemSelectedListener(this);
      this.loopEnabled = ((PlayMode) PlayerQueueManager.getInstance().playlist.state).isLoop();
   }

   @Override
   public final void onItemSelected(int position, boolean fromUser) {
      // Only user selections start playback. The song is looked up in the live queue instead of
      // using the position directly, because songs may hold a placeholder or duplicated entries.
      if (fromUser) {
         int index = MusicUtils.indexOfSong(PlayerQueueManager.getInstance().getQueue(true), this.songs.get(position));
         PlayerQueueManager.getInstance().playWithFlags(index, 2, null);
      }

   }

   public final void reloadSongs() {
      this.songs.clear();
      this.songs.addAll(PlayerQueueManager.getInstance().getQueue(true));
      // An empty queue still gets one page from Music.createDefault(). A two-song queue is
      // doubled: [A, B] becomes [A, B, A, B], because the loop reads indexes 0 and 1 while
      // appending.
      if (this.songs.isEmpty()) {
         this.songs.add(Music.createDefault());
      } else if (this.songs.size() == 2) {
         for (int i = 0; i < 2; ++i) {
            this.songs.add(this.songs.get(i));
         }
      }

      if (this.pagerAdapter != null) {
         this.pagerAdapter.notifyDataChanged();
         this.scrollToCurrentSong();
      }

   }

   public final void scrollToCurrentSong() {
      int position = PlayerQueueManager.getInstance().getPosition();
      // The queue position only needs a search when it is valid but points at another song
      if (position >= 0 && position < this.songs.size() && !this.songs.get(position).equals(this.currentSong)) {
         // When the song sits elsewhere, the first index where isSameSong matches wins, and 0 is
         // the fallback. An out-of-range queue position skips this search and is passed on
         // unchanged.
         position = 0;

         for (int i = 0; i < this.songs.size(); ++i) {
            if (MusicUtils.isSameSong(this.songs.get(i), this.currentSong)) {
               position = i;
               break;
            }
         }
      }

      this.viewPager.setCurrentItem(position, false);
   }
}
