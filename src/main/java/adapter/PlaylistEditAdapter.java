/*
 * Playlist edit list built on MusicSetAdapter2: view type 1 inflates the count header row and
 * every other type a playlist row. Each playlist row binds through the base set holder and then
 * replaces the album image.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import audio.mp3.music.player.R;

import app.image3.CoverUtil;
import app.image3.ImageLoader;

import com.prisario.music.entity.MusicSet;

public class PlaylistEditAdapter extends MusicSetAdapter2 {
    public PlaylistEditAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    public ObjectListAdapter.ObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == 1 ? new MusicSetAdapter2.MusicSetHeaderViewHolder(this, this.inflater.inflate(R.layout.activity_playlist_edit_count_item, parent, false)) : new PlaylistEditAdapter.PlaylistEditViewHolder(this, this.inflater.inflate(R.layout.activity_playlist_edit_item, parent, false));
    }

    public static class PlaylistEditViewHolder extends MusicSetViewHolder {
        public PlaylistEditViewHolder(MusicSetAdapter2 adapter, View itemView) {
            super(adapter, itemView);
        }

        @Override
        public void bindItem(Object item) {
            this.bindSet((MusicSet)item);
        }

        @Override
        public void bindSet(MusicSet musicSet) {
            super.bindSet(musicSet);
            // Ids 1, -11, -2 and -3 get an icon with the default cover for their own id; any other
            // set loads its image with CoverUtil.getDefaultCover(2, false) as the default cover.
            if (musicSet.getId() != 1 && musicSet.getId() != -11 && musicSet.getId() != -2 && musicSet.getId() != -3) {
                ImageLoader.loadMusicSetImage(this.albumImage, musicSet, CoverUtil.getDefaultCover(2, false));
            } else {
                ImageLoader.loadMusicSetIcon(this.albumImage, musicSet, CoverUtil.getDefaultCover(musicSet.getId()));
            }

        }
    }
}
