/*
 * Binds one row of the playlist picker and toggles whether its music set is chosen. A tap adds the
 * set to, or removes it from, the activity's shared selection set, mirrors that on the checkbox,
 * and updates the add-to-list view's visibility from whether the selection is now empty.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityPlaylistSelect;

import app.core2.ViewUtils;
import app.equalizer2.MusicSet;

import java.util.HashSet;

public final class PlaylistSelectHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {
    
    public final ActivityPlaylistSelect activity;
    public final ImageView image;
    public final ImageView checkbox;
    public final TextView title;
    public final TextView extra;
    /**
     * Assigned when the row is bound. onClick uses it as the key into the shared selection set, so
     * it must be set before the row can be tapped.
     */
    public MusicSet music;
    
    public PlaylistSelectHolder(ActivityPlaylistSelect activity, View itemView) {
        super(itemView);
        this.activity = activity;
        image = itemView.findViewById(R.id.music_item_image);
        checkbox = itemView.findViewById(R.id.music_item_checkbox);
        title = itemView.findViewById(R.id.music_item_title);
        extra = itemView.findViewById(R.id.music_item_extra);
        itemView.setOnClickListener(this);
        // The checkbox only displays state. Taps go to the whole row, so the toggle runs once per
        // tap.
        checkbox.setClickable(false);
    }
    
    
    @Override
    public void onClick(View v) {
        ActivityPlaylistSelect activity = this.activity;
        HashSet selectedSets = activity.selectedSets;
        // remove returns true only if the set was already chosen, so this one call both tests and
        // deselects.
        if (selectedSets.remove(music)) {
            checkbox.setSelected(false);
        } else {
            selectedSets.add(music);
            checkbox.setSelected(true);
        }
        // Visibility follows emptiness, e.g. deselecting the only chosen set gives size 0.
        ViewUtils.setGoneOrVisible(activity.addToListView, selectedSets.size() == 0);
    }
}
