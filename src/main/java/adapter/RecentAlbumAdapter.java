/*
 * Shows up to ten music sets as fixed-width tiles, each a quarter of the screen wide, and opens
 * the album screen for a set on tap. Tiles bind title, artist and cover. Sets with id -4 take a
 * colored-letter and album-cover path, and the artist line is hidden when the adapter's mode is
 * -4. A rebind with the "updateTheme" payload only reapplies the theme.
 */
package adapter;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityAlbumMusic;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.MusicSet;

import app.fragment.MusicSetListFragment;
import app.image3.CoverUtil;
import app.image3.ImageLoader;

import util.DensityUtils;
import util.ScreenUtils;
import app.image.transform.ThemeManager;

import com.lb.library.CollectionUtils;

import java.util.List;

public class RecentAlbumAdapter extends RecyclerView.Adapter {
    private final BaseActivity activity;
    private final int itemWidth;
    /**
     * Passed to CoverUtil.getDefaultCover to pick the fallback cover, and compared with -4 to hide
     * the artist line.
     */
    private final int mode;
    private List albums;

    public RecentAlbumAdapter(BaseActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
        // Computed once at construction. A 1080-pixel-wide screen gives 270-pixel tiles.
        this.itemWidth = ScreenUtils.getScreenWidth(activity) / 4;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(this.activity.getLayoutInflater().inflate(R.layout.fragment_recent_child_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AlbumViewHolder) holder).bind((MusicSet) this.albums.get(position));
    }

    @Override
    public int getItemCount() {
        // Caps the row at ten tiles, so 25 albums still show 10.
        return Math.min(CollectionUtils.sizeOf(this.albums), 10);
    }

    public void setAlbums(List albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (payloads.contains("updateTheme")) {
            // Theme-only rebinds skip bind, so the text and cover stay as they are.
            ThemeManager.getInstance().applyTheme(holder.itemView);
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    private final class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView cover;
        private final TextView title;
        private final TextView artist;
        private final TextView subtitle;
        private MusicSet album;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            this.cover = itemView.findViewById(R.id.music_item_image);
            this.title = itemView.findViewById(R.id.music_item_title);
            this.artist = itemView.findViewById(R.id.music_item_artist);
            this.subtitle = itemView.findViewById(R.id.music_item_artist_title);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            if (params != null) {
                // The width is forced only when the inflated view already has layout params.
                params.width = itemWidth;
                itemView.setLayoutParams(params);
            }
            itemView.setOnClickListener(this);
        }

        public void bind(MusicSet album) {
            // The theme is reapplied on every bind, so recycled tiles pick up the current theme.
            ThemeManager.getInstance().applyTheme(itemView);
            this.album = album;
            title.setText(album.getName());
            if (RecentAlbumAdapter.this.mode == -4) {
                this.artist.setVisibility(View.GONE);
            } else {
                this.artist.setVisibility(View.VISIBLE);
                this.artist.setText(album.getArtist());
            }
            if (album.getId() != -4) {
                ImageLoader.loadSet(cover, album, CoverUtil.getDefaultCover(mode));
                return;
            }
            // The set's order indexes COLOR_PAIRS: entry 0 fills the rounded subtitle background
            // and entry 1 colors its text. Order must therefore be a valid row index.
            int color = MusicSetListFragment.COLOR_PAIRS[album.getOrder()][0];
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColors(new int[]{color, color});
            gradientDrawable.setCornerRadius(DensityUtils.dpToPx(activity, 10.0F));
            subtitle.setBackground(gradientDrawable);
            subtitle.setTextColor(MusicSetListFragment.COLOR_PAIRS[album.getOrder()][1]);
            if (!TextUtils.isEmpty(album.getName())) {
                // The subtitle text is the first character of the name. An empty or null name
                // leaves the previous text.
                subtitle.setText(album.getName().substring(0, 1));
            }
            // The letter view is hidden and the cover shown before loading. Both views go to
            // loadAlbumCover, with true passed only for the name "<unknown>".
            subtitle.setVisibility(View.GONE);
            cover.setVisibility(View.VISIBLE);
            if ("<unknown>".equals(album.getName())) {
                ImageLoader.loadAlbumCover(cover, subtitle, album, CoverUtil.getDefaultCover(mode), true);
            } else {
                ImageLoader.loadAlbumCover(cover, subtitle, album, CoverUtil.getDefaultCover(mode), false);
            }
        }

        @Override
        public void onClick(View v) {
            // Opens the album screen for the bound set, passing false for both flags.
            ActivityAlbumMusic.launch(activity, album, false, false);
        }
    }
}
