/*
 * Shows at most ten album cells, each a quarter of the screen's smaller side wide. Each cell is
 * bound from a `MusicSet` in `items`. A cell either loads artwork through `ImageHelper` or builds
 * a colored letter badge before loading the cover. A payload bind tagged `"updateTheme"` only
 * restyles the cell and leaves its data untouched.
 */
package app.adapter;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import base.BaseActivity;
import app.image2.ImageHelper;
import app.equalizer2.MusicSet;
import app.image.transform.ThemeManager;
import app.core2.ViewUtils;

import com.prisario.music.activity.fragment.FragmentAlbum;

import java.util.List;

public final class AlbumGridAdapter extends RecyclerView.Adapter {
    public final BaseActivity activity;
    public final int itemWidth;
    public final int style;
    public List items;

    public AlbumGridAdapter(BaseActivity activity, int style) {
        this.activity = activity;
        this.style = style;
        // Example: a smaller side of 1080px gives 270px cells, and `AlbumMusicHolder` applies that
        // width to each item view.
        itemWidth = ViewUtils.getSmallerSide(activity) / 4;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // A theme-only refresh re-applies the theme and returns early, skipping the full bind
        // below.
        if (payloads.contains("updateTheme")) {
            ThemeManager.getInstance().applyTheme(holder.itemView);
            return;
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public final int getItemCount() {
        // Caps the count at ten. For example, 25 albums show 10 cells and 3 albums show 3.
        return Math.min(ViewUtils.sizeOf(items), 10);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AlbumMusicHolder albumMusicHolder = (AlbumMusicHolder) holder;
        MusicSet item = (MusicSet) items.get(position);
        ImageView image = albumMusicHolder.image;
        TextView artistTitle = albumMusicHolder.artistTitle;
        ThemeManager.getInstance().applyTheme(albumMusicHolder.itemView);
        albumMusicHolder.item = item;
        albumMusicHolder.title.setText(item.name);
        AlbumGridAdapter adapter = albumMusicHolder.adapter;
        int style = adapter.style;
        // When `style` is -4, the artist line is hidden.
        if (albumMusicHolder.adapter.style == -4) {
            albumMusicHolder.artist.setVisibility(View.GONE);
        } else {
            albumMusicHolder.artist.setVisibility(View.VISIBLE);
            albumMusicHolder.artist.setText(item.artist);
        }
        // Items whose id is not -4 load rounded art from `ImageHelper.getArtUrl`. Id -4 items take
        // the letter-badge path instead.
        if (item.id != -4) {
            int defaultImageRes = com.bumptech.glide.e.iconForType(style, false);
            ImageHelper.loadRounded(image, ImageHelper.getArtUrl(item), defaultImageRes);
        } else {
            int[] colors = new int[2];
            // `item.flag` indexes `FragmentAlbum.colorPalette`, so it must be within that array's
            // range. Element 0 colors the badge background and element 1 colors its text.
            int[] colorItem = FragmentAlbum.colorPalette[item.flag];
            GradientDrawable gradientDrawable = new GradientDrawable();
            // Both gradient colors are the same, so the badge is a solid rounded rectangle with a
            // 10dp radius.
            colors[1] = colors[0] = colorItem[0];
            gradientDrawable.setColors(colors);
            gradientDrawable.setCornerRadius(ViewUtils.dpToPx(adapter.activity, 10.0F));
            artistTitle.setBackground(gradientDrawable);
            artistTitle.setTextColor(colorItem[1]);
            if (!TextUtils.isEmpty(item.name)) {
                artistTitle.setText(item.name.substring(0, 1));
            }
            // The badge starts hidden, and `artistTitle` is passed to `loadCover`. The final flag
            // is true only when the name is exactly `"<unknown>"`.
            artistTitle.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
            int defaultImageRes = com.bumptech.glide.e.iconForType(style, false);
            if ("<unknown>".equals(item.name)) {
                ImageHelper.loadCover(image, artistTitle, item, defaultImageRes, true);
            } else {
                ImageHelper.loadCover(image, artistTitle, item, defaultImageRes, false);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumMusicHolder(this, activity.getLayoutInflater().inflate(R.layout.fragment_recent_child_grid_item, parent, false));
    }
}
