/*
 * Pager page that shows one song's title and artist text.
 */
package home.list;

import android.view.View;
import android.widget.TextView;

import audio.mp3.music.player.R;

import app.equalizer2.Music;

import pager.RecycleHolder;

public final class DriveModeItemHolder extends RecycleHolder {
   public final TextView titleView;
   public final TextView artistView;
   public Music song;

   public DriveModeItemHolder(View itemView) {
      super(itemView);
      this.titleView = (TextView)itemView.findViewById(R.id.drive_mode_title);
      this.artistView = (TextView)itemView.findViewById(R.id.drive_mode_artist);
   }

   public final void bindSong(Music song) {
      // The bound song is kept so that MusicItemAdapter can tell whether this page still matches
      // its position.
      this.song = song;
      this.titleView.setText(song.title);
      this.artistView.setText(song.artist);
   }
}
