/*
 * Holder for a list header row that only shows a music count text.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

public final class MusicCountHolder extends RecyclerView.ViewHolder {
    public final TextView countView;

    public MusicCountHolder(View view) {
        super(view);
        countView = view.findViewById(R.id.music_item_count);
    }
}
