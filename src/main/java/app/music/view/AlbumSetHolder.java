/*
 * Binds one album set row in a RecyclerView and opens that set's track screen when the row is
 * tapped. The image, title and extra views are looked up once in the constructor, and item is read
 * only at click time, so it must match the row currently bound.
 */
package app.music.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseActivity;
import app.database.TaskHolder;
import app.equalizer2.MusicSet;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityAlbumMusic;

public final class AlbumSetHolder extends ItemHolder implements View.OnClickListener
{
    public final ImageView image;
    public MusicSet item;
    public final TaskHolder adapter;
    public final TextView title;
    public final TextView extra;

    public AlbumSetHolder(TaskHolder recyclerViewMusicSetAdapter, View view) {
        super(view);
        this.adapter = recyclerViewMusicSetAdapter;
        this.image = (ImageView)view.findViewById(R.id.music_item_image);
        this.title = (TextView)view.findViewById(R.id.music_item_title);
        this.extra = (TextView)view.findViewById(R.id.music_item_extra);
        this.itemView.setOnClickListener((View.OnClickListener)this);
    }

    public void onClick(final View view) {
        // The adapter's first field supplies the activity that serves both as the Intent context
        // and as the one starting the screen.
        final BaseActivity baseActivity = (BaseActivity) this.adapter.first;
        final MusicSet item = this.item;
        final Intent intent = new Intent((Context)baseActivity, (Class)ActivityAlbumMusic.class);
        intent.putExtra("KEY_MUSIC_SET", item);
        // KEY_SHOW_ADVER is always sent as true from this row.
        intent.putExtra("KEY_SHOW_ADVER", true);
        baseActivity.startActivity(intent);
    }
}
