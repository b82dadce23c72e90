/*
 * Row for a folder in the music directory screen: a tap passes the folder and the clicked view to
 * ActivityMusicDirectory.onFolderClick, and updateFolderText fills the second line with a count.
 * Files take priority: if the folder has any non-directory children a song count is shown,
 * otherwise a subfolder count, and before the folder is loaded the line is blank.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.hidevideo.VideoPreferences;
import app.settings.AppHelper;
import app.image.transform.ThemeManager;
import com.prisario.music.activity.ActivityMusicDirectory;
import filebrowser.FileNode;
import filebrowser.FolderNode;

import java.util.List;

public final class FolderItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final DirectoryThemeAdapter adapter;
    public final ImageView albumImage;
    public final TextView artistView;
    public FolderNode folder;
    public final TextView titleView;

    public FolderItemHolder(DirectoryThemeAdapter musicDirectoryAdapter, View view) {
        super(view);
        this.adapter = musicDirectoryAdapter;
        this.albumImage = (ImageView) view.findViewById(R.id.music_item_album);
        this.titleView = (TextView) view.findViewById(R.id.music_item_title);
        this.artistView = (TextView) view.findViewById(R.id.music_item_artist);
        view.setOnClickListener(this);
        ThemeManager.getInstance().applyTheme(view);
    }

    public final void onClick(View view) {
        // With no activity the tap does nothing.
        ActivityMusicDirectory activityMusicDirectory = (ActivityMusicDirectory) this.adapter.activity;
        if (activityMusicDirectory != null) {
            activityMusicDirectory.onFolderClick(this.folder, view);
        }
    }

    public final void updateFolderText() {
        FolderNode folder = this.folder;
        boolean loaded;
        // loaded is read while holding the folder's monitor; folder must be set before this method
        // runs.
        synchronized (folder) {
            loaded = folder.loaded;
        }
        TextView artistView = this.artistView;
        if (loaded) {
            FolderNode current = this.folder;
            List<FileNode> list = current.children;
            int folderCount = 0;
            int fileCount = 0;
            if (list != null) {
                for (FileNode file : list) {
                    if (!file.isDirectory()) {
                        fileCount++;
                    }
                }
            }
            String formatSongCount;
            // Example: 3 files and 2 subfolders show the song count for 3; 0 files and 2
            // subfolders show 2 with the folder plural; a folder with neither shows 0 with the
            // plural for zero.
            if (fileCount > 0) {
                formatSongCount = AppHelper.formatSongCount(fileCount);
            } else {
                list = current.children;
                if (list != null) {
                    for (FileNode file : list) {
                        if (file.isDirectory()) {
                            folderCount++;
                        }
                    }
                }
                VideoPreferences videoPreferences = AppHelper.resHelper;
                // In right-to-left layouts the plural word comes before the number.
                formatSongCount = videoPreferences.isRtl()
                        ? videoPreferences.getPluralString(R.plurals.plurals_folder_item, folderCount) + " " + folderCount
                        : folderCount + " " + videoPreferences.getPluralString(R.plurals.plurals_folder_item, folderCount);
            }
            artistView.setText(formatSongCount);
            return;
        }
        // Clearing matters because RecyclerView reuses holders; otherwise a recycled row could
        // keep another folder's count.
        artistView.setText("");
    }
}
