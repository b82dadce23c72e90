/*
 * Row holder in the playlist selection dialog. A tap toggles whether the row's MusicSet is in the
 * dialog's selectedPlaylists, mirrors that state on the checkbox, and then has the dialog update
 * its add button.
 */
package app.dialog3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.music.dialog.DialogPlaylistSelect;

import app.equalizer2.MusicSet;

public final class PlaylistSelectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final DialogPlaylistSelect dialog;
    public final ImageView imageView;
    public final ImageView checkboxView;
    public final TextView titleView;
    public final TextView extraView;
    /**
     * Assigned when the row is bound. It must be set before any click, because onClick adds or
     * removes this exact object.
     */
    public MusicSet selectedMusic;

    public PlaylistSelectViewHolder(DialogPlaylistSelect dialog, View itemView) {
        super(itemView);
        this.dialog = dialog;
        this.imageView = (ImageView) itemView.findViewById(R.id.music_item_image);
        this.checkboxView = (ImageView) itemView.findViewById(R.id.music_item_checkbox);
        this.titleView = (TextView) itemView.findViewById(R.id.music_item_title);
        this.extraView = (TextView) itemView.findViewById(R.id.music_item_extra);
        this.itemView.setOnClickListener(this);
        // With the checkbox not clickable, taps on it fall through to the row's listener, so every
        // tap goes through the same toggle.
        this.checkboxView.setClickable(false);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // A successful remove means the row was selected, so this click deselects it; otherwise
        // the set is added and the checkbox is marked.
        if (this.dialog.selectedPlaylists.remove(this.selectedMusic)) {
            this.checkboxView.setSelected(false);
        } else {
            this.dialog.selectedPlaylists.add(this.selectedMusic);
            this.checkboxView.setSelected(true);
        }
        // Runs after every toggle, so the add button always reflects the current selection.
        this.dialog.updateAddButton();
    }
}
