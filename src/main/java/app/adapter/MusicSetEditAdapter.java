/*
 * Lists music sets for multi-select editing, as a list or a grid depending on gridMode. Each row's
 * check mark reflects membership in the caller's selectedItems collection. getRowHeight returns
 * a pixel row height per view type. For the grid type it is derived from screen width and span
 * count; otherwise it is the fixed list item height. Binding picks a cover-loading path by the
 * set's id and fills the title and subtitle to match.
 */
package app.adapter;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core2.ViewUtils;
import app.equalizer2.MusicSet;
import app.image2.ImageHelper;
import app.settings.AppHelper;
import util.StringUtils;
import app.image.transform.ThemeManager;

import audio.mp3.music.player.R;

import com.bumptech.glide.e;
import com.prisario.music.activity.ActivityMusicSetEdit;
import com.prisario.music.activity.fragment.FragmentAlbum;
import com.prisario.music.view.recycle.MusicRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class MusicSetEditAdapter extends SectionIndexAdapter {
    public final ActivityMusicSetEdit activity;
    /**
     * Held by reference, not copied. Rows read it at bind time, so changes made elsewhere show up
     * only after a rebind.
     */
    public final Collection selectedItems;
    public final List items;
    /**
     * Selects view type 2 when true and 1 when false. Existing rows keep their layout until they
     * are recreated.
     */
    public boolean gridMode;
    public final LayoutInflater inflater;
    public final RecyclerView recyclerView3;


    public MusicSetEditAdapter(
            ActivityMusicSetEdit with,
            MusicRecyclerView mod,
            ArrayList albums,
            ArrayList selectedAlbums) {
        inflater = with.getLayoutInflater();
        activity = with;
        recyclerView3 = mod;
        items = albums;
        selectedItems = selectedAlbums;
    }


    @Override
    public final int getRowHeight(int i) {
        ActivityMusicSetEdit ctx = activity;
        // Worked example: portrait, 1080 px screen, span 3, density 3. columnWidth is 360 and
        // padding is 6, so closeSize is 348. Then 348 × 1.13 is 393.24, plus margin 12 gives 405.
        if (i == 2) {
            RecyclerView.LayoutManager lm = recyclerView3.getLayoutManager();
            if (lm instanceof GridLayoutManager) {
                GridLayoutManager glm = (GridLayoutManager) lm;
                int margin, padding;
                if (ViewUtils.isLandscapeContext(ctx)) {
                    padding = ViewUtils.dpToPx(ctx, 16.0f);
                    margin = ViewUtils.dpToPx(ctx, 8.0f);
                } else {
                    padding = ViewUtils.dpToPx(ctx, 2.0f);
                    margin = ViewUtils.dpToPx(ctx, 2.0f);
                }
                int spanCount = glm.getSpanCount();
                // Integer division drops any remainder of the screen width.
                int columnWidth = ViewUtils.getScreenWidth(ctx) / spanCount;
                int closeSize = columnWidth - padding * 2;
                // The cast truncates the fraction rather than rounding it.
                return (int) (closeSize * 1.13f + margin * 2);
            }
        }
        // Any other view type, and the grid type under a non-grid layout manager, fall back to the
        // list row height dimension.
        return ViewUtils.getDimenOffset(ctx, R.dimen.music_list_item_height);
    }


    @Override
    public final int getItemCount() {
        return ViewUtils.sizeOf(items);
    }


    /**
     * Ids are plain positions, so an id follows the slot rather than the music set.
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }


    @Override
    public final int getItemViewType(int position) {
        return gridMode ? 2 : 1;
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder items2, int pos) {
        // Every holder comes from onCreateViewHolder, so the cast holds for both layouts.
        MusicCheckHolder holder = (MusicCheckHolder) items2;
        ThemeManager.getInstance().applyTheme(holder.itemView);

        MusicSet musicSet = (MusicSet) items.get(pos);
        TextView artistTextView = holder.artist;
        TextView countTextView = holder.count;
        holder.song = musicSet;

        MusicSetEditAdapter adapter2 = holder.adapter;
        ImageView iv = holder.image;
        TextView textView = holder.albumText;
        if (musicSet.id == -4) {
            // flag must be a valid index into FragmentAlbum.colorPalette. Each entry needs at
            // least two ints: [0] fills the rounded tile and [1] colors its letter.
            int[] ids = FragmentAlbum.colorPalette[musicSet.flag];
            GradientDrawable bg = new GradientDrawable();
            bg.setColors(new int[] {ids[0], ids[0]});
            bg.setCornerRadius(ViewUtils.dpToPx(adapter2.activity, 10.0f));
            textView.setBackground(bg);
            textView.setTextColor(ids[1]);
            // A null or empty name leaves whatever letter a recycled view held before.
            if (!TextUtils.isEmpty(musicSet.name)) {
                textView.setText(musicSet.name.substring(0, 1));
            }
            textView.setVisibility(View.GONE);
            iv.setVisibility(View.VISIBLE);
            if ("<unknown>".equals(musicSet.name)) {
                iv.setVisibility(View.VISIBLE);
                ImageHelper.loadCover(iv, textView, musicSet, e.iconForType(musicSet.id, false), true);
            } else {
                ImageHelper.loadCover(iv, textView, musicSet, e.iconForType(musicSet.id, false), false);
            }
        } else if (musicSet.id == -6) {
            textView.setVisibility(View.GONE);
            // For this id the name holds a filesystem path, which also feeds the File title below.
            // The folder icon variant depends on whether that path lies outside external storage.
            int icon = ViewUtils.isOutsideExternalStorage(musicSet.name) ? R.drawable.vector_icon_folder_extra : R.drawable.vector_icon_folder;
            ImageHelper.loadImage(iv, ImageHelper.getArtUrl(musicSet), icon);
        } else {
            textView.setVisibility(View.GONE);
            int icon = e.iconForType(musicSet.id, false);
            ImageHelper.loadRounded(iv, ImageHelper.getArtUrl(musicSet), icon);
        }
        View bgView = holder.background;
        if (bgView != null) {
            float radius = ViewUtils.dpToPx(adapter2.activity, 10.0f);
            // Draws a low-alpha black overlay on light themes and a low-alpha white one otherwise.
            int bgColor = StringUtils.isLightTheme() ? 0x1a000000 : 0x1affffff;
            bgView.setBackground(ViewUtils.makeRoundRect(bgColor, radius));
        }
        if (countTextView != null) {
            // The count is hidden on every bind and shown again only for path-based rows, so
            // recycled views never keep a stale count.
            ViewUtils.setGoneOrVisible(countTextView, true);
        }
        MusicSet songItem = holder.song;
        TextView titleView = holder.title;
        // The title shows the last path segment and the subtitle the full path. For example,
        // "/sdcard/Music/Rock" gives the title "Rock".
        if (songItem.id == -6) {
            titleView.setText(new File(holder.song.name).getName());
            artistTextView.setText(holder.song.name);
            if (countTextView != null) {
                countTextView.setText(AppHelper.formatSongCount(holder.song.musicCount));
                countTextView.setVisibility(View.VISIBLE);
            }
        } else {
            titleView.setText(songItem.name);
            artistTextView.setText(AppHelper.getPlaylistSubtitle(holder.song));
        }
        // Ellipsizing is reset on every bind so a recycled view does not keep the MIDDLE mode from
        // another row.
        if (musicSet.id == -5) {
            artistTextView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        } else {
            artistTextView.setEllipsize(TextUtils.TruncateAt.END);
        }
        // Membership is tested with contains, so it depends on MusicSet equality, not on the
        // position.
        holder.checkbox.setSelected(holder.ownerAdapter.selectedItems.contains(holder.song));
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 1 inflates the list layout; any other type inflates the grid layout.
        int layoutRes = viewType == 1 ? R.layout.activity_music_set_edit_item : R.layout.activity_music_set_edit_grid;
        return new MusicCheckHolder(this, inflater.inflate(layoutRes, viewGroup, false));
    }
}
