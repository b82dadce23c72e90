/*
 * Holds one section row made of a title and a song list fed by an AlbumGridAdapter. The
 * constructor sets up the list's layout manager, spacing decoration and adapter once. updateList
 * then either hides the whole section or swaps in new songs.
 */
package home.list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AlbumGridAdapter;
import app.widget.SpacingItemDecoration;

import app.base.BaseActivity;

import app.equalizer2.Music;

import audio.mp3.music.player.R;

import java.util.List;

import app.core2.ViewUtils;

public final class RecentSectionHolder extends RecyclerView.ViewHolder {
   public final TextView recentTitle;
   public final RecyclerView recyclerView;
   public final AlbumGridAdapter adapter;

   public RecentSectionHolder(BaseActivity activity, View itemView, int mode) {
      super(itemView);
      this.recentTitle = (TextView)itemView.findViewById(R.id.recent_title);
      this.recyclerView = (RecyclerView)itemView.findViewById(R.id.music_item_recycler);
      this.recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
      RecyclerView recycler = this.recyclerView;
      // 16 dp and 8 dp are converted to pixels for this activity before being handed to
      // SpacingItemDecoration.
      int edgeSpacing = ViewUtils.dpToPx(activity, 16.0F);
      int itemSpacing = ViewUtils.dpToPx(activity, 8.0F);
      recycler.addItemDecoration(new SpacingItemDecoration(edgeSpacing, itemSpacing));
      this.adapter = new AlbumGridAdapter(activity, mode);
      this.recyclerView.setAdapter(this.adapter);
   }

   public final void updateList(List<Music> songs) {
      // Both views become GONE (8) and the adapter is left untouched, so it still holds whatever
      // list it had before.
      if (ViewUtils.isNullOrEmpty(songs)) {
         this.recentTitle.setVisibility(View.GONE);
         this.recyclerView.setVisibility(View.GONE);
      } else {
         this.recentTitle.setVisibility(View.VISIBLE);
         this.recyclerView.setVisibility(View.VISIBLE);
         // The adapter stores the caller's list reference itself. notifyDataSetChanged then
         // rebinds every item, because no finer-grained change is reported.
         this.adapter.items = songs;
         this.adapter.notifyDataSetChanged();
      }

   }
}
