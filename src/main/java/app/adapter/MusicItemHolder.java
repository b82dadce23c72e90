/*
 * Row for a music file in the directory screen. Both the row and its menu icon send the file and
 * the clicked view to ActivityMusicDirectory.onFolderClick, so the activity can tell a row tap
 * from a menu tap by that view; nothing happens while the adapter's activity is null.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.image.transform.ThemeManager;
import com.prisario.music.activity.ActivityMusicDirectory;
import com.prisario.music.view.PlayStateView;
import filebrowser.FileItem;

public final class MusicItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final DirectoryThemeAdapter adapter;
    public final ImageView albumImage;
    public final TextView artistView;
    public FileItem music;
    public final PlayStateView stateView;
    public final TextView titleView;

    public MusicItemHolder(DirectoryThemeAdapter musicDirectoryAdapter, View view) {
        super(view);
        this.adapter = musicDirectoryAdapter;
        this.albumImage = (ImageView) view.findViewById(R.id.music_item_album);
        // The menu icon is used only as a click source and is not kept in a field.
        ImageView imageView = (ImageView) view.findViewById(R.id.music_item_menu);
        this.titleView = (TextView) view.findViewById(R.id.music_item_title);
        this.artistView = (TextView) view.findViewById(R.id.music_item_artist);
        this.stateView = (PlayStateView) view.findViewById(R.id.music_item_state);
        view.setOnClickListener(this);
        imageView.setOnClickListener(this);
        // The theme is applied once when the holder is created, not on each bind.
        ThemeManager.getInstance().applyTheme(view);
    }

    public final void onClick(View view) {
        ActivityMusicDirectory activityMusicDirectory = (ActivityMusicDirectory) this.adapter.activity;
        if (activityMusicDirectory != null) {
            activityMusicDirectory.onFolderClick(this.music, view);
        }
    }
}
