/*
 * Shows hidden folders followed by hidden songs in one list, optionally with a header row starting
 * each section. folderCount and musicCount are set from outside and define the row ranges: folder
 * rows come first, then music rows. getItemViewType maps a position to header or item.
 * onBindViewHolder converts the position to an index into folders.folders or folders.songs.
 * The headers display each count minus one, so with headers on, each count includes its header
 * row.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.core2.ViewUtils;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.model.FolderData;
import app.image2.ImageHelper;
import app.image.transform.ThemeManager;

import com.bumptech.glide.d_2;
import com.prisario.music.activity.ActivityHiddenFolders;

import java.io.File;

public final class HiddenFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ActivityHiddenFolders activity;
    /**
     * Number of rows in the folder section, header included when headers are shown; music rows
     * start at this position.
     */
    public int folderCount;
    public FolderData folders;
    public boolean headerVisible;
    public final LayoutInflater inflater;
    public int musicCount;
    public boolean showHeaders;

    public HiddenFolderAdapter(ActivityHiddenFolders activityHiddenFolders) {
        this.activity = activityHiddenFolders;
        this.inflater = activityHiddenFolders.getLayoutInflater();
    }

    @Override
    public final int getItemCount() {
        return this.folderCount + this.musicCount;
    }

    // 0: folder header, 1: folder, 2: music header, 3: music
    @Override
    public final int getItemViewType(int position) {
        // Headers appear only when both showHeaders and headerVisible are set; otherwise every row
        // in a section is an item.
        int folderEnd = this.folderCount;
        if (position >= folderEnd) {
            return (position == folderEnd && this.showHeaders && this.headerVisible) ? 2 : 3;
        } else if (position == 0 && this.showHeaders && this.headerVisible) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int itemViewType = viewHolder.getItemViewType();
        if (this.headerVisible && this.showHeaders) {
            // With headers on, one is subtracted to skip the folder header row. With folderCount 3
            // and musicCount 4: position 0 is the folder header, positions 1–2 are folders 0–1,
            // position 3 is the music header, and positions 4–6 are songs 0–2, since 4−1−3 = 0.
            position--;
        }
        if (itemViewType == 1) {
            PlaylistItemHolder playlistItemHolder = (PlaylistItemHolder) viewHolder;
            playlistItemHolder.playlist = (MusicSet) this.folders.folders.get(position);
            // The title shows only the last path segment of the folder's name, while the second
            // line shows the full path.
            playlistItemHolder.titleView.setText(new File(playlistItemHolder.playlist.name).getName());
            playlistItemHolder.artistView.setText(playlistItemHolder.playlist.name);
            // Folders outside external storage get a different icon; the empty string passes no
            // image source.
            ImageHelper.loadRounded(playlistItemHolder.albumImage, "",
                    ViewUtils.isOutsideExternalStorage(playlistItemHolder.playlist.name) ? R.drawable.vector_hidden_folder_extra : R.drawable.vector_hidden_folder);
        } else if (itemViewType == 3) {
            SongItemHolder songItemHolder = (SongItemHolder) viewHolder;
            // Music indexes are relative to the end of the folder section, after any header shift
            // above.
            songItemHolder.song = (Music) this.folders.songs.get(position - this.folderCount);
            songItemHolder.titleView.setText(songItemHolder.song.title);
            songItemHolder.artistView.setText(songItemHolder.song.artist);
            ImageHelper.loadRounded(songItemHolder.albumImage, d_2.coverKey(songItemHolder.song), R.drawable.vector_default_music);
        } else if (itemViewType == 0) {
            ((MusicCountHolder) viewHolder).countView.setText("(" + (this.folderCount - 1) + ")");
        } else if (itemViewType == 2) {
            ((MusicCountHolder) viewHolder).countView.setText("(" + (this.musicCount - 1) + ")");
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater layoutInflater = this.inflater;
        if (viewType == 0) {
            viewHolder = new MusicCountHolder(layoutInflater.inflate(R.layout.activity_hidden_folders_set_header, viewGroup, false));
        } else if (viewType == 1) {
            viewHolder = new PlaylistItemHolder(this, layoutInflater.inflate(R.layout.activity_hidden_folders_item, viewGroup, false));
        } else if (viewType == 2) {
            viewHolder = new MusicCountHolder(layoutInflater.inflate(R.layout.activity_hidden_folders_music_header, viewGroup, false));
        } else {
            viewHolder = new SongItemHolder(this, layoutInflater.inflate(R.layout.activity_hidden_folders_music_item, viewGroup, false));
        }
        // Each new holder's view is themed once for the activity when it is created.
        ThemeManager.getInstance().applyTheme(viewHolder.itemView, this.activity);
        return viewHolder;
    }
}
