/*
 * Adapter of two screens. On the music directory screen it lists the children of the open folder:
 * folders (FolderItemHolder) and songs (MusicItemHolder), where the song that plays shows its play
 * state; the payloads "updateState" and "updateDes" refresh only the play states and the folder
 * counts. On the theme screen it pages the preset colors ten at a time, each page a two-row grid
 * (ColorListViewHolder) in which the selected theme is marked.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import audio.mp3.music.player.R;

import app.core2.ViewUtils;
import app.equalizer2.Music;
import app.image.transform.ColorTheme;
import app.image2.ImageHelper;
import com.prisario.music.activity.ActivityMusicDirectory;
import com.prisario.music.activity.ActivityTheme;
import filebrowser.FileItem;
import filebrowser.FileNode;
import filebrowser.FolderNode;

public final class DirectoryThemeAdapter extends RecyclerView.Adapter {
    /** Preset colors on one page of the theme screen. */
    public static final int COLORS_PER_PAGE = 10;

    /** The screen: an ActivityMusicDirectory or an ActivityTheme. */
    public final Object activity;
    public final Context context;
    public final LayoutInflater inflater;
    /** Told of clicks: the directory screen itself, or the theme screen's color listener. */
    public Object callback;
    /** The folder's children, or the preset colors. */
    public List items;
    /** The song that plays, on the directory screen. */
    public Music selected;
    /** The current theme, on the theme screen. */
    public ColorTheme selectedTheme;
    private final boolean colorPages;

    public DirectoryThemeAdapter(ActivityMusicDirectory activityMusicDirectory, LayoutInflater layoutInflater) {
        this.activity = activityMusicDirectory;
        this.context = activityMusicDirectory;
        this.inflater = layoutInflater;
        this.colorPages = false;
    }

    public DirectoryThemeAdapter(ActivityTheme activityTheme, Object colorListener) {
        this.activity = activityTheme;
        this.context = activityTheme;
        this.inflater = activityTheme.getLayoutInflater();
        this.callback = colorListener;
        this.colorPages = true;
    }

    @Override
    public int getItemCount() {
        int size = ViewUtils.sizeOf(this.items);
        if (this.colorPages) {
            return (size + COLORS_PER_PAGE - 1) / COLORS_PER_PAGE;
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        if (this.colorPages) {
            return 2;
        }
        return ((FileNode) this.items.get(position)).isDirectory() ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            return new ColorListViewHolder(this, this.inflater.inflate(R.layout.item_theme_color_page, parent, false));
        }
        if (viewType == 0) {
            return new FolderItemHolder(this, this.inflater.inflate(R.layout.activity_directory_set_item, parent, false));
        }
        return new MusicItemHolder(this, this.inflater.inflate(R.layout.activity_directory_music_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (payloads.contains("updateState")) {
            if (holder instanceof MusicItemHolder) {
                updatePlayState((MusicItemHolder) holder);
            }
        } else if (payloads.contains("updateDes")) {
            if (holder instanceof FolderItemHolder) {
                ((FolderItemHolder) holder).updateFolderText();
            }
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ColorListViewHolder) {
            ThemeListAdapter colorAdapter = ((ColorListViewHolder) holder).colorAdapter;
            int start = position * COLORS_PER_PAGE;
            int end = Math.min(start + COLORS_PER_PAGE, ViewUtils.sizeOf(this.items));
            colorAdapter.items = this.items.subList(start, end);
            colorAdapter.selectedItem = this.selectedTheme;
            colorAdapter.notifyDataSetChanged();
        } else if (holder instanceof FolderItemHolder) {
            FolderItemHolder folderHolder = (FolderItemHolder) holder;
            folderHolder.folder = (FolderNode) this.items.get(position);
            folderHolder.titleView.setText(folderHolder.folder.name);
            folderHolder.updateFolderText();
            ImageHelper.loadRounded(folderHolder.albumImage, "", folderHolder.folder.iconRes != 0 ? folderHolder.folder.iconRes : R.drawable.vector_icon_folder);
        } else {
            MusicItemHolder musicHolder = (MusicItemHolder) holder;
            musicHolder.music = (FileItem) this.items.get(position);
            Music music = musicHolder.music.music;
            musicHolder.titleView.setText(music != null ? music.title : musicHolder.music.name);
            musicHolder.artistView.setText(music != null ? music.artist : "");
            updatePlayState(musicHolder);
            if (music != null) {
                ImageHelper.loadRoundedByItem(musicHolder.albumImage, music, R.drawable.vector_default_music);
            } else {
                ImageHelper.loadRounded(musicHolder.albumImage, "", R.drawable.vector_default_music);
            }
        }
    }

    /** The play state shows on the row of the song that plays. */
    private void updatePlayState(MusicItemHolder holder) {
        ViewUtils.setGoneOrVisible(holder.stateView, !ViewUtils.objectsEqual(this.selected, holder.music.music));
    }
}
