/*
 * Header row for FragmentAlbum's list that wires a sort icon, an optional view-as toggle and a
 * select-all icon to ClickHandler actions 0, 1 and 2, with visibility driven by the fragment's
 * setId.
 */
package app.music.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import audio.mp3.music.player.R;

import app.core2.ViewUtils;
import app.music.view.ItemHolder;
import app.settings.MusicPreferences;

import com.prisario.music.activity.fragment.FragmentAlbum;

public final class AlbumHeaderHolder extends ItemHolder {
   public final FragmentAlbum fragment;
   public final TextView countView;
   public final ImageView viewAsView;

   public AlbumHeaderHolder(FragmentAlbum fragment, View itemView) {
      super(itemView);
      this.fragment = fragment;
      countView = itemView.findViewById(R.id.count_tv);
      viewAsView = this.itemView.findViewById(R.id.music_item_view_as);
      View sortIcon = itemView.findViewById(R.id.sort_icon);
      sortIcon.setOnClickListener(new ClickHandler(this, 0));
      int fragmentSetId = this.fragment.setId;
      // The view-as toggle exists only for setIds -5, -4 and -8. It starts selected when the saved
      // mode is 0, which matches what ClickHandler sets after each toggle.
      if (fragmentSetId == -5 || fragmentSetId == -4 || fragmentSetId == -8) {
         this.viewAsView.setSelected(MusicPreferences.getInstance2().getViewAs(this.fragment.setId) == 0);
         this.viewAsView.setOnClickListener(new ClickHandler(this, 1));
      } else {
         viewAsView.setVisibility(View.GONE);
      }
      View selectAllView = itemView.findViewById(R.id.select_all_icon);
      // Visibility depends on setId not being -6, but the listener is attached either way.
      ViewUtils.setGoneOrVisible(selectAllView, this.fragment.setId != -6);
      selectAllView.setOnClickListener(new ClickHandler(this, 2));
   }
}
