/*
 * Holds one row of a lyric-file list. A tap sets result 1, finishes the list activity, and passes
 * the activity's mediaItem and this row's file name to com.bumptech.glide.d_2.setSubtitle. A long press
 * opens VideoDialogLrcFileOperation with this row's MusicItem as its argument.
 */
package app.video.list;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.lyrics.MusicItem;
import app.image.transform.ThemeManager;

import audio.mp3.music.player.R;

import com.prisario.video.activity.VideoActivityLyricList;
import com.prisario.video.dialog.VideoDialogLrcFileOperation;

public final class LyricFileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public final VideoActivityLyricList activity;
    /**
     * Not final and set after construction. onClick reads its path, so it must be non-null before
     * the row is tapped.
     */
    public MusicItem  lyricFile;
    public final ImageView albumView;
    public final TextView titleView;
    public final TextView artistView;

    public LyricFileViewHolder(final VideoActivityLyricList activity, final View view) {
        super(view);
        this.activity = activity;
        this.albumView = view.findViewById(R.id.music_item_album);
        this.titleView = view.findViewById(R.id.music_item_title);
        this.artistView = view.findViewById(R.id.music_item_artist);
        this.itemView.setOnClickListener(this);
        this.itemView.setOnLongClickListener(this);
        // The view is registered with the theme manager once per holder, here rather than on each
        // bind.
        ThemeManager.getInstance().applyTheme(view, activity);
    }

    @Override
    public void onClick(View view) {
        // The result is set before finish so the calling screen receives it. finish does not end
        // this method, so the call below still runs.
        this.activity.setResult(1);
        this.activity.finish();
        if (this.activity.isMain) {
            com.bumptech.glide.d_2.setSubtitle(this.activity.mediaItem, this.lyricFile.path);
        } else {
            com.bumptech.glide.d_2.setSubtitle(this.activity.mediaItem, this.lyricFile.path);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        MusicItem lyricFile = this.lyricFile;
        VideoDialogLrcFileOperation operation = new VideoDialogLrcFileOperation();
        Bundle bundle = new Bundle();
        // The item goes in under the key "LyricFile", and whatever reads the fragment's arguments
        // must use that exact key.
        bundle.putParcelable("LyricFile", lyricFile);
        operation.setArguments(bundle);
        operation.show(activity.getSupportFragmentManager(), null);
        // Returning true consumes the long press, so the click listener does not also fire.
        return true;
    }
}
