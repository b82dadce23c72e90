/*
 * Backs a RecyclerView of queued songs in one of two modes fixed by the constructor used. Mode 0
 * serves FragmentPlayQueue with PlayQueueViewHolder rows, and mode 1 serves FragmentQueue with
 * QueueViewHolder rows. The owning fragment fills items, and binding reads Music entries from it.
 * Drag moves swap both items and the PlayerQueueManager queue at the same indices, so the two keep
 * the same order. Highlight changes go through setCurrentPosition or setActivePosition, which
 * notify only the affected rows with an "updateState" payload; the three-argument onBindViewHolder
 * turns that payload into a state-only refresh instead of a full rebind.
 */
package app.music.list;

import android.content.res.ColorStateList;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityQueue;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.fragment.FragmentPlayQueue;
import com.prisario.music.activity.fragment.FragmentQueue;
import com.prisario.music.view.MusicItemImageView;

import app.ui.tasks.ItemMoveListener;
import app.image2.ImageHelper;
import app.equalizer2.Music;
import app.base.BaseActivity;
import app.task.MusicUtils;
import app.task.PlayerQueueManager;
import app.task.QualityLogoConfig;
import app.image.transform.ThemeManager;
import tint.ImageTint;
import app.core2.ViewUtils;
import util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class QueueAdapter extends RecyclerView.Adapter implements ItemMoveListener {
    public final LayoutInflater inflater;
    public final BaseFragment fragment;
    /**
     * Orientation chosen at construction: 1 for a landscape context, 2 otherwise. It is returned
     * as the view type for every row.
     */
    public final int viewType;
    /**
     * Stays null until the owning fragment assigns it. While it is null, getItemCount reports 0
     * and onItemMove ignores moves.
     */
    public ArrayList items;
    /**
     * In mode 1 this holds the theme color that QueueViewHolder.updateSelectedState gives the
     * current row's title. In mode 0 it starts at -1 and is the row index that the "updateState"
     * partial bind highlights.
     */
    public int activePosition;
    /**
     * In mode 1 this is the row index of the current song. It is compared against each holder's
     * adapter position and kept in step with drag moves.
     */
    public int currentPosition;
    public int textColor;
    public int extraTextColor;
    /**
     * 0 for the FragmentPlayQueue constructor and 1 for the FragmentQueue constructor; every
     * switch below sends any value other than 0 down the FragmentQueue path.
     */
    public final int mode;

    public QueueAdapter(FragmentQueue fragmentQueue, LayoutInflater inflater) {
        this.mode = 1;
        this.fragment = fragmentQueue;
        this.inflater = inflater;
        this.viewType = ViewUtils.isLandscapeContext(fragmentQueue.baseActivity) ? 1 : 2;
        this.activePosition = fragmentQueue.getResources().getColor(R.color.color_theme);
        this.textColor = ((BaseActivity) fragmentQueue.baseActivity).getResources().getColor(R.color.item_text_color);
        this.extraTextColor = ((BaseActivity) fragmentQueue.baseActivity).getResources().getColor(R.color.item_text_extra_color);
    }

    /**
     * Swaps two rows after a drag step. Both positions must lie within 0..getItemCount()-1, or the
     * move is dropped. The same swap is applied to PlayerQueueManager so the playing queue matches
     * what is shown.
     */
    @Override
    public final void onItemMove(int fromPosition, int toPosition) {
        switch (this.mode) {
            case 0:
                if (this.items == null || fromPosition <= -1 || fromPosition >= getItemCount() || toPosition <= -1 || toPosition >= getItemCount()) {
                    return;
                }
                // Mode 0 does no currentPosition bookkeeping; after the swap it only sets the
                // fragment's scrollPending flag.
                Collections.swap(this.items, fromPosition, toPosition);
                PlayerQueueManager.getInstance().swapSongs(fromPosition, toPosition);
                ((FragmentPlayQueue) this.fragment).scrollPending = true;
                return;
            default:
                if (this.items == null || fromPosition >= getItemCount() || toPosition >= getItemCount() || fromPosition <= -1 || toPosition <= -1) {
                    return;
                }
                // Keeps the current-song index on the same song. With current at 2, moving 2 to 3
                // makes it 3. Moving 3 to 2 also makes it 3, since the song that was at 2 now sits
                // at 3.
                int current = this.currentPosition;
                if (current == fromPosition) {
                    this.currentPosition = toPosition;
                } else if (current == toPosition) {
                    this.currentPosition = fromPosition;
                }
                Collections.swap(this.items, fromPosition, toPosition);
                PlayerQueueManager.getInstance().swapSongs(fromPosition, toPosition);
                ((FragmentQueue) this.fragment).queueChanged = true;
                return;
        }
    }

    /**
     * Moves the current-song marker and refreshes only the old and new rows with the "updateState"
     * payload. Indices outside 0..getItemCount()-1, such as -1, are stored but not notified, so
     * setting -1 refreshes only the previous row; setting the same value does nothing.
     */
    public void setCurrentPosition(int i) {
        int previous = this.currentPosition;
        if (previous != i) {
            this.currentPosition = i;
            if (previous >= 0 && previous < getItemCount()) {
                notifyItemChanged(previous, "updateState");
            }
            if (i < 0 || i >= getItemCount()) {
                return;
            }
            notifyItemChanged(i, "updateState");
        }
    }

    /**
     * Follows the same scheme as setCurrentPosition, but for activePosition, which the mode 0
     * partial bind compares with the row index to decide the highlight.
     */
    public void setActivePosition(int i) {
        int previous = this.activePosition;
        if (previous != i) {
            this.activePosition = i;
            if (previous >= 0 && previous < getItemCount()) {
                notifyItemChanged(previous, "updateState");
            }
            if (i < 0 || i >= getItemCount()) {
                return;
            }
            notifyItemChanged(i, "updateState");
        }
    }

    /**
     * In the play-queue variant, activePosition starts at -1, so no row is highlighted by a
     * partial bind until setActivePosition is called.
     */
    public QueueAdapter(FragmentPlayQueue fragmentPlayQueue, LayoutInflater inflater) {
        this.mode = 0;
        this.fragment = fragmentPlayQueue;
        this.activePosition = -1;
        this.inflater = inflater;
        this.viewType = ViewUtils.isLandscapeContext(fragmentPlayQueue.baseActivity) ? 1 : 2;
        this.textColor = StringUtils.getAccentColor();
        this.extraTextColor = ((BaseActivity) fragmentPlayQueue.baseActivity).getResources().getColor(R.color.white);
        this.currentPosition = ((BaseActivity) fragmentPlayQueue.baseActivity).getResources().getColor(R.color.video_white_70);
    }

    /**
     * Both modes return the orientation value. onCreateViewHolder never looks at the type, so it
     * does not change which layout is inflated.
     */
    @Override
    public final int getItemViewType(int i) {
        switch (this.mode) {
            case 0:
                return this.viewType;
            default:
                return this.viewType;
        }
    }

    /**
     * Inflates a different item layout per mode and hands the holder the owning fragment, so its
     * click and drag handlers can reach it.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (this.mode) {
            case 0:
                return new PlayQueueViewHolder((FragmentPlayQueue) this.fragment, this.inflater.inflate(R.layout.music_play_fragment_list_item, viewGroup, false));
            default:
                return new QueueViewHolder((FragmentQueue) this.fragment, this.inflater.inflate(R.layout.fragment_queue_item, viewGroup, false));
        }
    }

    /**
     * Full bind: fills the text from the Music at this index, with the duration text formatted
     * from its discNumber field.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        switch (this.mode) {
            case 0: {
                PlayQueueViewHolder playQueueViewHolder = (PlayQueueViewHolder) viewHolder;
                Music music = (Music) this.items.get(i);
                playQueueViewHolder.titleView.setText(music.title);
                playQueueViewHolder.artistView.setText(music.artist);
                playQueueViewHolder.durationView.setText(MusicUtils.formatDuration(music.duration));
                // The full bind highlights from PlayerQueueManager's playing position, while an
                // "updateState" refresh uses activePosition instead.
                playQueueViewHolder.setHighlighted(i == PlayerQueueManager.getInstance().getPosition());
                int defaultFlag = QualityLogoConfig.DEFAULT_FLAG;
                ViewUtils.setGoneOrVisible(playQueueViewHolder.qualityFlagView, true);
                ImageTint.setImageTintList(playQueueViewHolder.dragHandle, ColorStateList.valueOf(this.extraTextColor));
                playQueueViewHolder.music = music;
                // Restores full opacity in case a recycled view was left with another alpha.
                playQueueViewHolder.itemView.setAlpha(1.0f);
                return;
            }
            default: {
                QueueViewHolder queueViewHolder = (QueueViewHolder) viewHolder;
                if (((FragmentQueue) this.fragment).baseActivity instanceof ActivityQueue) {
                    ThemeManager.getInstance().applyTheme(queueViewHolder.itemView);
                } else {
                    ThemeManager.getInstance().applyTheme(queueViewHolder.itemView);
                }
                Music music = (Music) this.items.get(i);
                // The song is stored on the holder because its menu button opens DialogQueueMenu
                // for this item.
                queueViewHolder.item = music;
                queueViewHolder.titleView.setText(music.title);
                queueViewHolder.extraView.setText(queueViewHolder.item.artist);
                queueViewHolder.timeView.setText(MusicUtils.formatDuration(queueViewHolder.item.duration));
                MusicItemImageView musicItemImageView = queueViewHolder.thumbnail;
                SparseArray sparseArray = ImageHelper.drawableCache;
                // Loads the rounded thumbnail, passing R.drawable.default_icon_music as the
                // default image.
                ImageHelper.loadRounded(musicItemImageView, com.bumptech.glide.d_2.coverKey(queueViewHolder.item), R.drawable.default_icon_music);
                // Title color, state view and thumbnail selection follow the adapter's
                // currentPosition compared with this holder's adapter position.
                queueViewHolder.updateSelectedState();
                return;
            }
        }
    }

    /**
     * Payload bind: when "updateState" is among the payloads, only the highlight is refreshed and
     * text and image are left untouched. Any other payload falls through to super, which runs the
     * full two-argument bind.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i, List list) {
        switch (this.mode) {
            case 0:
                PlayQueueViewHolder playQueueViewHolder = (PlayQueueViewHolder) viewHolder;
                if (list.contains("updateState")) {
                    playQueueViewHolder.setHighlighted(i == this.activePosition);
                    return;
                } else {
                    super.onBindViewHolder(playQueueViewHolder, i, list);
                    return;
                }
            default:
                QueueViewHolder queueViewHolder = (QueueViewHolder) viewHolder;
                if (list.contains("updateState")) {
                    queueViewHolder.updateSelectedState();
                    return;
                } else {
                    super.onBindViewHolder(queueViewHolder, i, list);
                    return;
                }
        }
    }

    /**
     * Both modes count items, treating a null list as empty.
     */
    @Override
    public final int getItemCount() {
        switch (this.mode) {
            case 0:
                ArrayList arrayList = this.items;
                if (arrayList != null) {
                    return arrayList.size();
                }
                return 0;
            default:
                ArrayList arrayList2 = this.items;
                if (arrayList2 != null) {
                    return arrayList2.size();
                }
                return 0;
        }
    }
}
