/*
 * View holder for a row of recent items: a title above a horizontal RecyclerView whose
 * RecentAlbumAdapter is created once for the given tab id. bindItems stores the list, hides both
 * views when it is empty, and otherwise shows them and hands the list to the adapter.
 */
package ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import adapter.RecentAlbumAdapter;

import com.prisario.music.activity.base.BaseActivity;

import util.DensityUtils;

import com.lb.library.CollectionUtils;

import java.util.List;

import app.widget2.ItemSpacingDecoration;

public class RecentMusicHolder extends RecyclerView.ViewHolder {

    private RecyclerView recyclerView;
    private RecentAlbumAdapter adapter;
    private TextView titleView;
    private List items;

    public RecentMusicHolder(BaseActivity activity, View itemView, int tabId) {
        super(itemView);
        titleView = itemView.findViewById(R.id.recent_title);
        recyclerView = itemView.findViewById(R.id.music_item_recycler);
        // Horizontal, not reversed, so items run left to right in one row.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        // Spacing of 16 dp and 8 dp is converted to pixels with the activity before it is given to
        // the decoration.
        recyclerView.addItemDecoration(new ItemSpacingDecoration(
                DensityUtils.dpToPx(activity, 16), DensityUtils.dpToPx(activity, 8)));
        adapter = new RecentAlbumAdapter(activity, tabId);
        recyclerView.setAdapter(adapter);
    }

    public void bindItems(List items) {
        this.items = items;
        // On empty input the adapter keeps whatever it held before; the row is only hidden.
        if (CollectionUtils.isEmpty(items)) {
            titleView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            // The adapter is updated only on this branch, so it never receives an empty list from
            // this holder.
            adapter.setAlbums(items);
        }
    }


}
