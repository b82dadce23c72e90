/*
 * Holder of a list row that shows a view built elsewhere (the header view of a song list).
 */
package app.music.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class BannerViewHolder extends RecyclerView.ViewHolder {
    public BannerViewHolder(View view) {
        super(view);
    }
}
