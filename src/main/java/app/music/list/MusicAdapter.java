/*
 * Adapts a song list for a RecyclerView whose rows mix up to two kinds of header row, native ad
 * rows and song rows. Every conversion between an adapter position and an index into items goes
 * through fragment.adMapper, which knows the header count and where ads sit. selectedIndex holds
 * an adapter position, not a list index, and both the binding code and the hint scroller read it.
 * Drag reordering swaps entries in items and raises orderChanged. Theme and text colors are read
 * once when the adapter is built and reused for every row.
 */
package app.music.list;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.adapter.SectionIndexAdapter;
import base.BaseActivity;
import app.core2.ViewUtils;
import app.image.transform.ThemeManager;
import app.settings.AppHelper;
import app.settings.NativeAdViewHolder;
import app.image2.ImageHelper;
import app.download.AdIndexMapper;
import app.equalizer2.Music;
import app.task.MusicUtils;
import app.index.PositionHintScroller;
import app.ui.tasks.ItemMoveListener;
import app.recycler.OnItemMoveListener;
import drawable.DrawableTint;
import util.DrawableUtils;

import com.prisario.music.activity.fragment.FragmentMusic;
import com.prisario.music.view.MusicItemImageView;
import com.prisario.music.view.PlayStateView;

import java.util.Collections;
import java.util.List;

public final class MusicAdapter extends SectionIndexAdapter implements ItemMoveListener, OnItemMoveListener {
    public final FragmentMusic fragment;
    public final LayoutInflater inflater;
    /**
     * Adapter position of the highlighted row; -1 means no row is highlighted.
     */
    public int selectedIndex = -1;
    public List items;
    /**
     * Raised by every successful drag swap and never cleared here.
     */
    public boolean orderChanged;
    public int themeColor;
    public int textColor;
    public int extraTextColor;
    public String sortKey;

    public MusicAdapter(FragmentMusic fragment, LayoutInflater inflater) {
        this.fragment = fragment;
        this.inflater = inflater;
        this.themeColor = fragment.getResources().getColor(R.color.color_theme);
        this.textColor = fragment.baseActivity.getResources().getColor(R.color.item_text_color);
        this.extraTextColor = fragment.baseActivity.getResources().getColor(R.color.item_text_extra_color);
    }

    /**
     * Works in adapter positions, but swaps the underlying entries by their original indexes. If
     * either mapped index falls outside items, nothing changes. The selection follows the moved
     * row: with a move from 3 to 4, a selection at 3 becomes 4 and a selection at 4 becomes 3. It
     * does not notify the RecyclerView itself.
     */
    @Override
    public void onItemMove(int fromPos, int toPos) {
        FragmentMusic f = this.fragment;
        int originalFrom = f.adMapper.toOriginalIndex(fromPos);
        int originalTo = f.adMapper.toOriginalIndex(toPos);
        
        if (ViewUtils.isOutOfBounds(originalFrom, items) ||
            ViewUtils.isOutOfBounds(originalTo, items)) {
            return;
        }
        
        if (selectedIndex == fromPos) {
            selectedIndex = toPos;
        } else if (selectedIndex == toPos) {
            selectedIndex = fromPos;
        }
        
        Collections.swap(items, originalFrom, originalTo);
        orderChanged = true;
    }

    /**
     * Gives the size of a section. Type 1 returns khoảngCáchCạnh plus the album_recycler_height
     * offset, so an offset of 200 gives 201. Every other type returns the song row height.
     */
    @Override
    public int getRowHeight(int sectionType) {
        int khoảngCáchCạnh = 1;
        BaseActivity activity = fragment.baseActivity;
        
        if (sectionType == 1) {
            int chiềuCao = ViewUtils.getDimenOffset(activity, R.dimen.album_recycler_height);
            return khoảngCáchCạnh + chiềuCao;
        }
        
        return ViewUtils.getDimenOffset(activity, R.dimen.music_list_item_height);
    }

    /**
     * Only the previous row and the new row are rebound, and only if they lie in [0,
     * getItemCount()). Passing -1 clears the highlight without touching a new row.
     */
    public void setSelectedPosition(int position) {
        int previous = selectedIndex;
        if (previous == position) {
            return;
        }
        
        selectedIndex = position;
        if (previous >= 0 && previous < getItemCount()) {
            notifyItemChanged(previous);
        }
        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(position);
        }
    }

    /**
     * Turns a Music into its adapter position, highlights it and points the hint scroller at it.
     */
    public void highlightItem(Music music) {
        if (items != null && !items.isEmpty()) {
            int position = items.indexOf(music);
            FragmentMusic fragment = this.fragment;
            setSelectedPosition(fragment.adMapper.toAdjustedIndex(position));
            
            // A screen without a locate button has no hint scroller.
            PositionHintScroller scroller = fragment.hintScroller;
            if (scroller == null) {
                return;
            }
            RecyclerView recyclerView = scroller.recyclerView;
            scroller.targetPosition = selectedIndex;
            
            // When nothing is selected, or the list cannot scroll either way, the indicator is
            // hidden and its pending hide callback is cancelled.
            boolean canScroll = selectedIndex >= 0 && 
                               (recyclerView.canScrollVertically(1) || 
                                recyclerView.canScrollVertically(-1));
            
            if (!canScroll) {
                scroller.indicator.clearAnimation();
                scroller.indicator.setVisibility(View.GONE);
                scroller.indicator.removeCallbacks(scroller.hideRunnable);
            }
        } else {
            PositionHintScroller scroller = fragment.hintScroller;
            if (scroller != null) {
                scroller.targetPosition = -1;
                scroller.indicator.clearAnimation();
                scroller.indicator.setVisibility(View.GONE);
                scroller.indicator.removeCallbacks(scroller.hideRunnable);
            }
            setSelectedPosition(-1);
        }
    }

    /**
     * The count includes header and ad rows that adMapper adds on top of the song count.
     */
    @Override
    public int getItemCount() {
        int count = ViewUtils.sizeOf(items);
        return fragment.adMapper.adjustForAds(count);
    }

    /**
     * Header positions are those below adMapper.headerCount. Position 0 becomes the album banner
     * (type 1) when the fragment has a headerView, and every other header becomes the queue row
     * (type 3).
     * Ad slots use 0x1388, and all remaining rows are songs (type 2).
     */
    @Override
    public int getItemViewType(int position) {
        FragmentMusic fragment = this.fragment;
        AdIndexMapper adMapper = fragment.adMapper;
        
        if (position < adMapper.headerCount) {
            boolean shouldShowBanner = position == 0 && fragment.headerView != null;
            return shouldShowBanner ? 1 : 3;
        } else if (adMapper.isAdIndex(position)) {
            return 0x1388; // 5000
        }
        
        return 2;
    }

    @Override
    public long getItemId(int position) {
        // When musicSet.id is negative the id is the position, so ids shift whenever rows move.
        return fragment.musicSet.id < 0 ? position : super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FragmentMusic fragment = this.fragment;
        int viewType = holder.getItemViewType();
        
        // Ad rows only get restyled for the current theme.
        if (viewType == 0x1388) {
            ((NativeAdViewHolder) holder).updateAdStyle(ThemeManager.getInstance().getCurrentTheme());
            return;
        }
        
        if (viewType != 3) {
            ThemeManager.getInstance().applyTheme(holder.itemView);
            // The banner wraps a view that already exists, so it only needs theming.
            if (holder.getItemViewType() == 1) {
                return;
            }
            
            // The adapter position is mapped back past headers and ads to find the song.
            Music music = (Music) items.get(fragment.adMapper.toOriginalIndex(position));
            MusicItemHolder viewHolder = (MusicItemHolder) holder;
            boolean selected = selectedIndex == position;
            
            TextView subtitleView = viewHolder.extraView;
            TextView trackView = viewHolder.numberView;
            FragmentMusic owner = viewHolder.music;
            TextView extraView = viewHolder.sizeView;
            viewHolder.item = music;
            MusicItemImageView artworkView = viewHolder.coverView;
            ImageHelper.loadRoundedByItem(artworkView, music, R.drawable.default_icon_music);
            TextView titleView = viewHolder.titleView;
            titleView.setText(music.title);
            
            // The subtitle collapses to a single "<unknown>" only when both fields are unknown. If
            // only one is unknown the text comes out as, for example, "Artist - <unknown>".
            if ("<unknown>".equals(music.artist) && "<unknown>".equals(music.album)) {
                subtitleView.setText("<unknown>");
            } else {
                subtitleView.setText(music.artist + " - " + music.album);
            }
            
            // The track column shows only for the set with id -5 when it is sorted by "track".
            // Otherwise the column is hidden.
            if (owner.musicSet.id == -5 && "track".equals(owner.adapter.sortKey)) {
                trackView.setTextColor(owner.adapter.textColor);
                Context context = trackView.getContext();
                int track = owner == null ? 0 : music.trackNumber;
                int color = owner.adapter.textColor;
                CharSequence trackText;
                if (track <= 0) {
                    // Tracks without a number show a tinted placeholder icon
                    SpannableStringBuilder builder = new SpannableStringBuilder(" ");
                    trackText = builder;
                    Drawable drawable = DrawableUtils.getDrawable(context, R.drawable.vector_number_line);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    DrawableTint.setTintList(drawable, ColorStateList.valueOf(color));
                    builder.setSpan(new ImageSpan(drawable), 0, 1, 33);
                } else {
                    trackText = String.valueOf(track);
                }
                trackView.setText(trackText);
                trackView.setVisibility(View.VISIBLE);
            } else {
                trackView.setVisibility(View.GONE);
            }
            
            // The extra column shows the field that matches the sort key. Every branch that has no
            // icon clears the compound drawables, because holders are recycled and a row last
            // bound under "count" would otherwise keep the play-count icon.
            if ("size".equals(owner.adapter.sortKey)) {
                extraView.setText(MusicUtils.formatSize(owner.baseActivity, music.size));
                extraView.setVisibility(View.VISIBLE);
                extraView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            } else if ("date".equals(owner.adapter.sortKey)) {
                extraView.setText(MusicUtils.formatDate(music.dateAdded));
                extraView.setVisibility(View.VISIBLE);
                extraView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            } else if ("duration".equals(owner.adapter.sortKey)) {
                extraView.setVisibility(View.VISIBLE);
                extraView.setText(MusicUtils.formatDuration(music.duration));
                extraView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            } else if ("date_modified".equals(owner.adapter.sortKey)) {
                extraView.setText(MusicUtils.formatDate(music.modifyDate));
                extraView.setVisibility(View.VISIBLE);
                extraView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            } else if ("count".equals(owner.adapter.sortKey)) {
                extraView.setText(String.valueOf(music.playCount));
                extraView.setVisibility(View.VISIBLE);
                Drawable drawable = DrawableUtils.getDrawable(extraView.getContext(), R.drawable.vector_play_count_icon);
                if (drawable != null) {
                    // The drawable is mutated before tinting so that the tint stays on this copy
                    // instead of its shared constant state.
                    drawable = drawable.mutate();
                    drawable.setTint(owner.adapter.extraTextColor);
                }
                extraView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
            } else {
                extraView.setVisibility(View.GONE);
                extraView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }
            
            PlayStateView playStateView = viewHolder.stateView;
            // A selected row shows the play-state view and a title in the theme color. Every row
            // resets these fields, so recycled rows never keep a stale highlight.
            if (selected) {
                playStateView.setVisibility(true);
                playStateView.setColor(owner.adapter.themeColor);
                titleView.setTextColor(owner.adapter.themeColor);
            } else {
                playStateView.setVisibility(false);
                titleView.setTextColor(owner.adapter.textColor);
            }
            artworkView.setImageSelected(selected);
            extraView.setTextColor(owner.adapter.extraTextColor);
            subtitleView.setTextColor(owner.adapter.extraTextColor);

            return;
        }
        
        // Queue row: the count is the size of items alone, so headers and ads are not counted.
        QueueEntry queueHolder = (QueueEntry) holder;
        int size = items.size();
        ThemeManager.getInstance().applyTheme(queueHolder.itemView, queueHolder);
        queueHolder.countView.setText(AppHelper.formatSongCount(size));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FragmentMusic fragment = this.fragment;
        
        // Ad holders are built around a view that adMapper creates from the native banner layout.
        if (viewType == 0x1388) {
            return new NativeAdViewHolder(fragment.adMapper.createAdContainer(R.layout.layout_native_banner_item));
        }
        
        if (viewType == 1) {
            // The banner holder reuses the fragment's existing header view instead of
            // inflating a new one.
            return new BannerViewHolder(fragment.headerView);
        }
        
        LayoutInflater inflater = this.inflater;
        // Rows are inflated with attachToRoot false because the RecyclerView attaches them itself.
        // Type 3 gets the queue row layout, and every other type gets a song row.
        return viewType == 3 
            ? new QueueEntry(fragment, inflater.inflate(R.layout.fragment_music_item_random, parent, false))
            : new MusicItemHolder(fragment, inflater.inflate(R.layout.fragment_music_item, parent, false));
    }
}
