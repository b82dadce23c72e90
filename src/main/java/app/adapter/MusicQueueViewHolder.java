/*
 * Row holder for a play queue shown in a dialog. It keeps the bound Music, highlights the row
 * whose song matches the adapter's host, and forwards taps on the row, the remove button and the
 * favorite icon to the dialog. refreshState must run only after music is set.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.core2.ViewUtils;
import app.equalizer2.Music;
import app.task.MusicUtils;
import app.image.transform.ThemeManager;

import com.prisario.music.dialog.DialogLockScreenQueue;

public final class MusicQueueViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ImageView favoriteView;
    public Music music;
    public final TextView titleView;
    public final PlaylistAdapter owner;
    public final TextView artistView;

    public MusicQueueViewHolder(PlaylistAdapter queueAdapter, View view) {
        super(view);
        this.owner = queueAdapter;
        this.favoriteView = (ImageView) view.findViewById(R.id.music_item_favorite);
        ImageView imageView = (ImageView) view.findViewById(R.id.music_item_remove);
        this.titleView = (TextView) view.findViewById(R.id.music_item_title);
        this.artistView = (TextView) view.findViewById(R.id.music_item_artist);
        view.setOnClickListener(this);
        imageView.setOnClickListener(this);
        this.favoriteView.setOnClickListener(this);
        // The title width is capped at two thirds of the screen width minus 128 dp, e.g. (1080 −
        // 384) × 0.66 ≈ 459 px at density 3.
        this.titleView.setMaxWidth((int) ((ViewUtils.getScreenWidth(view.getContext()) - ViewUtils.dpToPx(view.getContext(), 128.0f)) * 0.66f));
        int accentColor = ThemeManager.getInstance().getCurrentTheme().getAccentColor();
        // In the selected state the text switches to the theme's accent color, so refreshState can
        // highlight a row just by calling setSelected.
        this.titleView.setTextColor(ViewUtils.selectedColorStateList(-1, accentColor));
        this.artistView.setTextColor(ViewUtils.selectedColorStateList(-1275068417, accentColor));
    }

    public final void refreshState() {
        // owner.host is cast to Music and compared with this row's song, and both title and artist
        // follow the result.
        boolean isSameSong = MusicUtils.isSameSong((Music) this.owner.host, this.music);
        this.titleView.setSelected(isSameSong);
        this.artistView.setSelected(isSameSong);
        // The favorite icon's state follows music.isPlaying, not the comparison above.
        this.favoriteView.setSelected(this.music.isPlaying());
    }

    @Override
    public final void onClick(View view) {
        // All three clickable views share this handler, and the dialog gets the view to tell them
        // apart, plus the adapter position and the song. If no dialog is attached, taps do
        // nothing.
        DialogLockScreenQueue query = (DialogLockScreenQueue) this.owner.query;
        if (query != null) {
            query.onItemClick(view, getAdapterPosition(), this.music);
        }
    }
}
