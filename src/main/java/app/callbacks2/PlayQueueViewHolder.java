/*
 * Holds one row of the play-queue list shown by FragmentPlayControl04. Clicking the row plays that
 * queue entry. Clicking the menu button opens a DialogQueueMenu for the row's song.
 * PlayQueueAdapter sets the song field on every bind, and onClick reads it, so a click always acts
 * on the most recently bound song.
 */
package app.callbacks2;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.core2.ViewUtils;
import app.equalizer2.Music;
import app.task.MusicUtils;
import app.task.PlayerQueueManager;
import audio.mp3.music.player.R;
import com.prisario.music.activity.musicplay.FragmentPlayControl04;
import com.prisario.music.dialog.DialogQueueMenu;
import com.prisario.music.view.PlayStateView;
import tint.ImageTint;

public final class PlayQueueViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ImageView albumImage;
    public final TextView artistView;
    public final FragmentPlayControl04 control;
    public final ImageView menuButton;
    /**
     * Written by PlayQueueAdapter.onBindViewHolder. It is read only when the menu button is
     * clicked.
     */
    public Music song;
    public final PlayStateView stateView;
    public final TextView titleView;

    public PlayQueueViewHolder(FragmentPlayControl04 fragmentPlayControl04, View view) {
        super(view);
        this.control = fragmentPlayControl04;
        this.albumImage = (ImageView) view.findViewById(R.id.music_item_album);
        this.menuButton = (ImageView) view.findViewById(R.id.music_item_menu);
        this.titleView = (TextView) view.findViewById(R.id.music_item_title);
        this.artistView = (TextView) view.findViewById(R.id.music_item_artist);
        this.stateView = (PlayStateView) view.findViewById(R.id.music_item_state);
        this.stateView.setNum(4);
        // The row and the menu button share this listener. onClick tells them apart by comparing
        // view identity.
        this.itemView.setOnClickListener(this);
        this.menuButton.setOnClickListener(this);
        // -1 is 0xFFFFFFFF, so the menu icon is tinted opaque white in every state.
        ImageTint.setTintList(this.menuButton, ColorStateList.valueOf(-1));
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (view == this.menuButton) {
            // For a placeholder song, a toast is shown and no menu opens.
            if (MusicUtils.isPlaceholder(this.song)) {
                ViewUtils.showToastFromResId(this.control.baseActivity, R.string.music_unsupported);
            } else if (ViewUtils.checkDebounce()) {
                DialogQueueMenu.newInstance(this.song).show(((BaseActivity) this.control.baseActivity).getSupportFragmentManager(), null);
            }
        } else {
            // The row's adapter position is used as the queue index. This works because the
            // adapter binds songs by the same index.
            PlayerQueueManager.getInstance().playWithFlags(getAdapterPosition(), 2, null);
        }
    }
}
