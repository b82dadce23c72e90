/*
 * Holder for a row that embeds its own RecyclerView of color swatches: a type 0 ThemeListAdapter
 * on a grid layout manager, using the parent adapter's callback as its listener.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import callback.DataCallback;

import com.prisario.music.activity.ActivityTheme;

public final class ColorListViewHolder extends RecyclerView.ViewHolder {
    public final ThemeListAdapter colorAdapter;
    public final DirectoryThemeAdapter parent;

    public ColorListViewHolder(DirectoryThemeAdapter musicDirectoryAdapter, View view) {
        super(view);
        this.parent = musicDirectoryAdapter;
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.color_recycler_view);
        // Nested scrolling is turned off so the inner list does not take part in the enclosing
        // list's scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 2, RecyclerView.HORIZONTAL, false));
        // The parent's context must be an ActivityTheme and its callback a DataCallback, or these
        // casts fail.
        this.colorAdapter = new ThemeListAdapter(((ActivityTheme) musicDirectoryAdapter.context).getLayoutInflater(), 0);
        this.colorAdapter.listener = (DataCallback) musicDirectoryAdapter.callback;
        recyclerView.setAdapter(this.colorAdapter);
    }
}
