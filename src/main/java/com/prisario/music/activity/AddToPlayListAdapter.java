/*
 * The playlists of the add-to-playlist screen (the activity's mSelectedMusics). Tapping one adds
 * the screen's songs (mMusicList) to it in the background, shows whether any were added, and
 * goes back.
 */
package com.prisario.music.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.color.MusicSetUtil;
import app.executor.BackgroundTask;
import app.executor.MusicDatabase;
import app.image.transform.ThemeManager;
import app.image3.CoverUtil;
import app.image3.ImageLoader;
import app.util4.ToastUtil;

import audio.mp3.music.player.R;

import com.prisario.music.entity.MusicSet;

import player.AudioController;

public class AddToPlayListAdapter extends RecyclerView.Adapter {
    private final LayoutInflater inflater;
    private final ActivityAddToPlayList activity;

    public AddToPlayListAdapter(Context context, ActivityAddToPlayList activity) {
        this.inflater = LayoutInflater.from(context);
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // The rows are the playlists held in the activity's mSelectedMusics, not the songs to add.
        return activity.mSelectedMusics.size();
    }

    @Override
    public long getItemId(int position) {
        // Each row's id is the id of its playlist.
        return ((MusicSet) activity.mSelectedMusics.get(position)).getId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The checkbox in the shared item layout is hidden, because a single tap picks the
        // playlist.
        return new PlaylistHolder(inflater.inflate(R.layout.activity_playlist_select_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The list refreshes on the library change that a tap makes, after the screen has closed.
        if (activity.isDestroyed()) return;
        // The theme is applied on every bind, so a recycled row gets the current colours.
        ThemeManager.getInstance().applyTheme(holder.itemView);
        ((PlaylistHolder) holder).bind((MusicSet) activity.mSelectedMusics.get(position));
    }

    private class PlaylistHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView cover;
        private final TextView title;
        private final TextView extra;
        private MusicSet playlist;

        PlaylistHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.music_item_image);
            title = view.findViewById(R.id.music_item_title);
            extra = view.findViewById(R.id.music_item_extra);
            view.findViewById(R.id.music_item_checkbox).setVisibility(View.GONE);
            view.setOnClickListener(this);
        }

        void bind(MusicSet set) {
            playlist = set;
            // The fallback cover depends on the set's id.
            ImageLoader.loadMusicSetCover(cover, set, CoverUtil.getDefaultCover(set.getId()));
            title.setText(set.getName());
            extra.setText(MusicSetUtil.formatSongs(set.getMusicCount()));
        }

        @Override
        public void onClick(View view) {
            // Takes the playlist into a local first, so that a recycling of this row during the
            // background work does not change the target.
            MusicSet target = playlist;
            BackgroundTask.execute(() -> {
                // With no songs to add, the database is not called and the toast shows that the
                // list already holds them.
                boolean added = activity.mMusicList != null
                        && MusicDatabase.getInstance().addMusicsToPlaylist(activity.mMusicList, target);
                // The toast, the change notice and the navigation run on the main thread once the
                // database write is done.
                activity.runOnUiThread(() -> {
                    ToastUtil.show(activity, added ? R.string.succeed : R.string.list_contains_music);
                    AudioController.getInstance().notifyQueueChanged();
                    activity.goBack();
                });
            });
        }
    }
}
