package home.list;

import android.view.LayoutInflater;

import audio.mp3.music.player.R;

import app.image2.ImageHelper;

import app.image.transform.ThemeManager;

import app.equalizer2.Music;

import app.callbacks2.AlbumViewHolder;
import app.callbacks2.PlayPagerController;

import pager.RecycleHolder;
import pager.RecyclingPagerAdapter;

/**
 * Pages songs for one of two owners, chosen by type. Type 0 reads MusicPagerController.songs and
 * builds DriveModeItemHolder pages; any other value reads PlayPagerController.songs and builds
 * AlbumViewHolder pages. data must match type, or the casts throw ClassCastException. Each holder
 * carries its list index in position, so binding and the staleness check both look the song up
 * there.
 */
public final class MusicItemAdapter extends RecyclingPagerAdapter {
   public final int type;
   public final Object data;
   public final LayoutInflater inflater;

   public MusicItemAdapter(Object data, LayoutInflater inflater, int type) {
      super();
      this.type = type;
      this.data = data;
      this.inflater = inflater;
   }

   @Override
   public final int getCount() {
      switch (this.type) {
         case 0:
            return ((MusicPagerController) this.data).songs.size();
         default:
            return ((PlayPagerController) this.data).songs.size();
      }
   }

   @Override
   public final boolean isViewFor(RecycleHolder holder) {
      boolean matches;
      switch(this.type) {
         case 0:
            matches = this.isViewForDrive((DriveModeItemHolder) holder);
            break;
         default:
            matches = this.isViewForDefault((AlbumViewHolder) holder);
      }

      // Returns true when the song now at the holder's position is not the one the holder was
      // bound to. This happens, for example, after reloadSongs has replaced the list.
      return !matches;
   }

   private boolean isViewForDrive(DriveModeItemHolder holder) {
      return ((MusicPagerController) this.data).songs.get(holder.position).equals(holder.song);
   }

   private boolean isViewForDefault(AlbumViewHolder holder) {
      return ((Music) ((PlayPagerController) this.data).songs.get(holder.position)).equals(holder.item);
   }

   @Override
   public final void prepareItem(RecycleHolder holder) {
      switch(this.type) {
         case 0:
            this.prepareDrive((DriveModeItemHolder) holder);
            break;
         default:
            this.prepareDefault((AlbumViewHolder) holder);
      }
   }

   private void prepareDrive(DriveModeItemHolder holder) {
      holder.bindSong(((MusicPagerController) this.data).songs.get(holder.position));
      ThemeManager.getInstance().applyTheme(holder.view, null);
   }

   private void prepareDefault(AlbumViewHolder holder) {
      Music music = (Music) ((PlayPagerController) this.data).songs.get(holder.position);
      // Recording the song on the holder is what isViewForDefault later compares against.
      holder.item = music;
      ImageHelper.loadImage(holder.albumImage, com.bumptech.glide.d_2.coverKey(music), R.drawable.default_icon_music_large);
   }

   @Override
   public final RecycleHolder createItem() {
      switch (this.type) {
         case 0:
            // Pages are inflated with a null parent, so layout params from the layout root are not
            // generated here.
            return new DriveModeItemHolder(this.inflater.inflate(R.layout.activity_drive_mode_item, null));
         default:
            return new AlbumViewHolder((PlayPagerController) this.data, this.inflater.inflate(R.layout.fragment_play_music_pager_item, null));
      }
   }
}
