/*
 * Binds the player's queue into a RecyclerView for FragmentPlayControl04. Each row shows title,
 * artist and a rounded album image. Only the row whose index equals PlayerQueueManager's current
 * position shows the play-state view and the theme colour. Colours are fixed when the adapter is
 * built, so the theme colour is not read again on later binds.
 */
package app.callbacks2;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.equalizer2.Music;
import app.image2.ImageHelper;
import app.task.PlayerQueueManager;
import audio.mp3.music.player.R;
import com.prisario.music.activity.musicplay.FragmentPlayControl04;
import java.util.ArrayList;
import java.util.List;
import util.StringUtils;

public final class PlayQueueAdapter extends RecyclerView.Adapter {
    public final int artistColor;
    public final FragmentPlayControl04 control;
    public final LayoutInflater inflater;
    public final int normalColor;
    public final int playingColor;
    /**
     * May be null, and then getItemCount reports 0. Indexes passed to onBindViewHolder stay below
     * its size.
     */
    public ArrayList songs;

    public PlayQueueAdapter(FragmentPlayControl04 fragmentPlayControl04, LayoutInflater layoutInflater) {
        this.control = fragmentPlayControl04;
        this.inflater = layoutInflater;
        this.playingColor = StringUtils.getAccentColor();
        // -1 is 0xFFFFFFFF, opaque white. The artist colour below reads the same way as
        // 0xB3FFFFFF, an alpha of 179 out of 255.
        this.normalColor = -1;
        // white at 70% alpha
        this.artistColor = -1275068417;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        List list = this.songs;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlayQueueViewHolder playQueueViewHolder = (PlayQueueViewHolder) holder;
        Music music = (Music) this.songs.get(position);
        playQueueViewHolder.song = music;
        playQueueViewHolder.titleView.setText(music.title);
        playQueueViewHolder.artistView.setText(music.artist);
        // Shows default_icon_music as the fallback image for the album art.
        ImageHelper.loadRounded(playQueueViewHolder.albumImage, com.bumptech.glide.d_2.coverKey(music), R.drawable.default_icon_music);
        // Compares the row index against the live queue position. A row bound before the position
        // changed keeps its old look until it is bound again.
        if (position == PlayerQueueManager.getInstance().getPosition()) {
            // INVISIBLE in the other branch keeps the layout space, so titles do not shift.
            playQueueViewHolder.stateView.setVisibility(View.VISIBLE);
            playQueueViewHolder.titleView.setTextColor(this.playingColor);
        } else {
            playQueueViewHolder.stateView.setVisibility(View.INVISIBLE);
            playQueueViewHolder.titleView.setTextColor(this.normalColor);
        }
        // Artist colour and full alpha are set on every bind. Recycled holders therefore do not
        // keep values written to them elsewhere.
        playQueueViewHolder.artistView.setTextColor(this.artistColor);
        playQueueViewHolder.itemView.setAlpha(1.0f);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates with attachToRoot false, because RecyclerView attaches the row itself.
        return new PlayQueueViewHolder(this.control, this.inflater.inflate(R.layout.music_play_extra_item, viewGroup, false));
    }
}
