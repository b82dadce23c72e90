/*
 * Holder of the playlist tab's header row (built-in lists and the playlist count). It only wraps
 * the row; the row's views and clicks belong to the fragment's headerHolder.
 */
package app.music.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PlaylistHeaderHolder extends RecyclerView.ViewHolder {
    public PlaylistHeaderHolder(View itemView) {
        super(itemView);
    }
}
