/*
 * Runs the top row of the custom video list, shown in edit mode or inside FolderVideoActivity. Its
 * selector image works as a select-all toggle: a click rewrites the adapter's selectedItems and
 * then asks the adapter to redraw and update the edit screen's count. VideoListAdapter fills in
 * the count and size texts when it binds the row.
 */
package app.video.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.theme.FragmentHost;
import app.theme.ThemeProvider;

import com.prisario.music.activity.video.FragmentVideoCustom;

public final class VideoSelectHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener, FragmentHost {
    public final FragmentVideoCustom fragment;
    public final TextView sizeView;
    public final ImageView selectorView;
    public final TextView videoCountView;

    public VideoSelectHeaderHolder(FragmentVideoCustom fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
        this.videoCountView = (TextView) itemView.findViewById(R.id.tv_video_count);
        this.sizeView = (TextView) itemView.findViewById(R.id.tv_videos_size);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.image_video_selector);
        this.selectorView = imageView;
        imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        VideoListAdapter adapter = this.fragment.adapter;
        // The selection is emptied in both branches. Deselecting therefore leaves nothing
        // selected, and selecting replaces the selection with one fresh snapshot of every item,
        // with no duplicates.
        adapter.selectedItems.clear();
        if (this.selectorView.isSelected()) {
            this.selectorView.setSelected(false);
        } else {
            this.selectorView.setSelected(true);
            VideoListAdapter currentAdapter = this.fragment.adapter;
            currentAdapter.selectedItems.addAll(currentAdapter.copyItems());
        }
        // Redraws only when the adapter is in edit mode. Outside it, the selector state changes
        // but no rows are rebound.
        VideoListAdapter.refreshCustomSelection(this.fragment.adapter);
    }

    @Override
    public boolean applyThemeToView(ThemeProvider themeProvider, Object obj, View view) {
        return false;
    }
}
