/*
 * Shows the songs of one music set as checkable rows and, when editable, lets the user reorder
 * them by dragging a handle. items holds the whole set, and applyFilter copies the songs whose
 * title or artist contain the search text into visibleItems. The view counts and binds
 * visibleItems, so row positions index that list. selectedSongs outlives filtering, setItems drops
 * songs no longer in the set, and every change to the choice reports the new count to
 * selectionListener. A drag swaps songs in both lists and schedules a delayed background save of
 * the new order.
 */
package adapter;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.recycler.ItemSelectionListener;
import app.recycler.OnItemMoveListener;
import app.recycler.ReorderItemTouchCallback;

import app.adapter.CountListener;
import app.config.ActivityDialogs;
import app.core2.ViewUtils;
import app.equalizer2.EffectKey;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.image2.ImageHelper;
import app.music.data.MusicStore;
import app.settings.AppHelper;
import app.settings.MusicPreferences;
import app.shortcut.ResourceLoader;
import app.task.KeyedMainHandler;
import app.task.MusicUtils;
import app.task.PlayerQueueManager;

import events.QueueUpdateEvent;

import util.DrawableUtils;

import theme.ColorTheme;
import app.image.transform.ThemeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MusicEditAdapter extends ScrollIndexHelper implements OnItemMoveListener {
    /**
     * Kept for the row height's context and to check the item animator before a drag starts.
     */
    private final RecyclerView recyclerView2;
    private LayoutInflater inflater;
    /**
     * Created only when editable; the handle's touch listener is also set only then, so startDrag
     * never runs without it.
     */
    private ItemTouchHelper touchHelper;
    /**
     * The rows shown: the songs of items that match filterText, in list order.
     */
    public final List visibleItems;
    /**
     * The chosen songs, in the order they were chosen.
     */
    public final Set<Music> selectedSongs;
    public MusicSet musicSet;
    /**
     * Every song of the set, in list order; drags reorder it.
     */
    public List items;
    /**
     * The search text the rows are filtered by, lower-cased; null or empty shows every song.
     */
    public String filterText;
    /**
     * Fixed at construction: it decides whether rows show a drag handle and whether a drag helper
     * is attached.
     */
    private final boolean editable;
    /**
     * The three colors are read from the theme once, in the constructor, so a later theme switch
     * does not reach this adapter's rows.
     */
    private final int highlightColor;
    private final int normalTextColor;
    private final int artistColor;
    /**
     * The set's sort style, read once; bind uses it to choose the extra detail shown for each song
     * (size, date, play count or duration).
     */
    private final String sortKey;
    /**
     * Told the number of chosen songs whenever the choice changes.
     */
    public CountListener selectionListener;

    public MusicEditAdapter(RecyclerView recyclerView, LayoutInflater layoutInflater, MusicSet musicSet, boolean editable) {
        super();
        recyclerView2 = recyclerView;
        inflater = layoutInflater;
        this.musicSet = musicSet;
        this.editable = editable;
        selectedSongs = new LinkedHashSet<>();
        visibleItems = new ArrayList();
        ColorTheme current = ThemeManager.getInstance().getCurrentTheme();
        highlightColor = current.getThemeColor();
        normalTextColor = current.getPrimaryTextColor();
        artistColor = current.getSecondaryTextColor();

        if (editable) {
            // Long-press dragging is off, so a drag starts only from a touch on the handle (see
            // onTouch).
            ReorderItemTouchCallback callback = new ReorderItemTouchCallback(null);
            callback.setLongPressDragEnabled(false);
            touchHelper = new ItemTouchHelper(callback);
            touchHelper.attachToRecyclerView(recyclerView);
        }

        // musicSet must be non-null here, since its id is read.
        sortKey = MusicPreferences.getInstance2().getSortStyle(musicSet.id, false);
    }

    /**
     * Relies on Music equality and a linear scan of items, so the cleanup in setItems costs about
     * (chosen songs × set songs) comparisons.
     */
    private static boolean isNotInAllMusics(MusicEditAdapter adapter, Music music) {
        return !adapter.items.contains(music);
    }

    /**
     * Only the shown rows count, so songs hidden by the search are ignored. An empty list gives
     * false, so an empty search result never reads as all chosen.
     */
    public boolean isAllSelected() {
        if (!visibleItems.isEmpty()) {
            for (Music m : (List<Music>) visibleItems) {
                if (!selectedSongs.contains(m)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Does nothing when no rows are shown. Selecting adds the shown songs. Deselecting with no
     * search clears every choice, while with a search only the shown songs are dropped, so choices
     * hidden by the filter survive.
     */
    public void selectAll(boolean select) {
        if (!visibleItems.isEmpty()) {
            if (select) {
                selectedSongs.addAll(visibleItems);
            } else if (TextUtils.isEmpty(filterText)) {
                selectedSongs.clear();
            } else {
                selectedSongs.removeAll(new HashSet(visibleItems));
            }
            notifyDataSetChanged();
            CountListener selectionListener = this.selectionListener;
            if (selectionListener != null) {
                selectionListener.onCountChanged(selectedSongs.size());
            }

        }
    }

    /**
     * Choices for songs missing from the new list are dropped before refiltering with the current
     * filterText. The listener is told only when that drop removed something: with 3 chosen and
     * one gone, removed = 1 and the reported count is 2.
     */
    public void setItems(List list) {
        items = list;
        int before = selectedSongs.size();
        selectedSongs.removeIf(item -> isNotInAllMusics(this, item));
        int removed = before - selectedSongs.size();
        applyFilter(filterText);
        notifyDataSetChanged();
        if (removed > 0) {
            CountListener selectionListener = this.selectionListener;
            if (selectionListener != null) {
                selectionListener.onCountChanged(selectedSongs.size());
            }

        }
    }

    /**
     * The positions index the shown rows. A drag starts only with an empty search, so they equal
     * indices in items, and both are range-checked against items before the swap.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        if (!ViewUtils.isOutOfBounds(fromPosition, items) && !ViewUtils.isOutOfBounds(toPosition, items)) {
            Collections.swap(items, fromPosition, toPosition);
            // The rows shown are a copy of items (a drag needs an empty search), so they move too
            Collections.swap(visibleItems, fromPosition, toPosition);
            ResourceLoader.markCustom(musicSet.id);

            // Delayed save of the new order; a newer move replaces a pending one
            KeyedMainHandler.postReplacing("updateMusicSort" + hashCode(),
                    () -> {
                        // The copy is taken on the main thread when the delay runs, so the I/O
                        // task saves the order left by the latest move and does not read items
                        // while a later drag changes it.
                        ArrayList list = new ArrayList<>(items);
                        app.support.AppHelper.getIoExecutor().execute(() -> {
                            MusicStore.getInstance().reorderPlaylist(musicSet.id, list);
                            // Queue listeners are sent a QueueUpdateEvent(0) after the store
                            // update, still on the I/O thread.
                            PlayerQueueManager.getInstance().notifyListeners(new QueueUpdateEvent(0));
                        });

                    }, 1500);

        }

    }

    @Override
    protected int getItemSpan(int viewType) {
        // Every row reports the same height, the list row height from ActivityDialogs.
        return ActivityDialogs.musicListItemHeight(recyclerView2.getContext());
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // position indexes visibleItems, not items, and the chosen mark comes from selectedSongs
        // so it survives row reuse.
        Music music = (Music) visibleItems.get(position);
        ((MusicEditHolder) viewHolder).bind(music, selectedSongs.contains(music));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MusicEditHolder(inflater.inflate(R.layout.activity_music_edit_list_item, viewGroup, false));
    }

    /**
     * Adds one song to the choice, redraws every row and reports the count; adding a song already
     * chosen changes nothing but still reports.
     */
    public void addSelected(Music music) {
        selectedSongs.add(music);
        notifyDataSetChanged();
        CountListener selectionListener = this.selectionListener;
        if (selectionListener != null) {
            selectionListener.onCountChanged(selectedSongs.size());
        }

    }

    /**
     * Rebuilds visibleItems from items but neither stores the keyword nor redraws, so callers set
     * filterText and notify the view themselves, as setItems does. A song stays when its title or
     * its artist contains the keyword. Both are lower-cased but the keyword is not, so it must
     * already be lower case: "rock" matches "Rock Song" while "Rock" matches nothing. A null items
     * list leaves no rows.
     */
    public void applyFilter(String keyword) {
        visibleItems.clear();
        List<Music> list = items;
        if (list != null) {
            if (TextUtils.isEmpty(keyword)) {
                visibleItems.addAll(list);
            } else {
                for (Music music : list) {
                    if (music.title != null && music.title.toLowerCase().contains(keyword) || (music.artist != null && music.artist.toLowerCase().contains(keyword))) {
                        visibleItems.add(music);

                    }
                }
            }

        }
    }

    /**
     * Empties the choice, redraws every row and reports a count of 0.
     */
    public void clearSelection() {
        selectedSongs.clear();
        notifyDataSetChanged();
        CountListener selectionListener = this.selectionListener;
        if (selectionListener != null) {
            selectionListener.onCountChanged(selectedSongs.size());
        }

    }

    /**
     * One song row: a click toggles the song's choice, a touch on the handle starts a drag, and
     * the ItemSelectionListener callbacks dim the row while it is dragged.
     */
    private class MusicEditHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemSelectionListener, View.OnTouchListener {
        ImageView albumView;
        TextView artistView;
        Music music;
        ImageView dragHandle;
        ImageView menuView;
        TextView durationView;
        TextView sizeView;
        TextView titleView;

        MusicEditHolder(View view) {
            super(view);
            dragHandle = (ImageView) view.findViewById(R.id.music_item_drag);
            albumView = (ImageView) view.findViewById(R.id.music_item_album);
            menuView = (ImageView) view.findViewById(R.id.music_item_menu);
            titleView = (TextView) view.findViewById(R.id.music_item_title);
            durationView = (TextView) view.findViewById(R.id.music_item_duration);
            artistView = (TextView) view.findViewById(R.id.music_item_artist);
            sizeView = (TextView) view.findViewById(R.id.music_item_size);
            AppHelper.setTextRtl(titleView, artistView);

            itemView.setOnClickListener(this);
            ThemeManager.getInstance().applyTheme(view);

            if (editable) {
                dragHandle.setVisibility(View.VISIBLE);
                dragHandle.setOnTouchListener(this);
            } else {
                dragHandle.setVisibility(View.GONE);
            }
        }

        @Override
        public void onItemClear() {
            itemView.setAlpha(1.0f);
        }

        /**
         * The row is dimmed to 0.8 while dragged, and onItemClear restores full opacity.
         */
        @Override
        public void onItemSelected() {
            itemView.setAlpha(0.8f);
        }

        /**
         * Sets every view for a reused holder, so each branch below resets what an earlier song
         * may have left. Alpha goes back to 1 in case the holder was still dimmed by a drag.
         */
        public void bind(Music music, boolean selected2) {
            this.music = music;
            ImageHelper.loadRoundedByItem(albumView, music, R.drawable.default_icon_music);
            titleView.setText(MusicUtils.highlightMatches(highlightColor, music.title, filterText));
            artistView.setText(MusicUtils.highlightMatches(highlightColor, music.artist, filterText));
            if (editable) {
                // The handle's visibility follows whether a search is active, in line with
                // onTouch, which refuses drags during a search.
                ViewUtils.setGoneOrVisible(dragHandle, !TextUtils.isEmpty(filterText));
            }
            // The menu icon's selected state is the row's chosen mark, and onClick toggles it.
            menuView.setSelected(selected2);
            itemView.setAlpha(1.0f);

            TextView sizeText = this.sizeView;
            if (sizeText != null) {
                // Only the "count" style adds a leading icon; the size and date branches clear
                // compound drawables left over from an earlier bind.
                if ("size".equals(sortKey)) {
                    sizeText.setText(MusicUtils.formatSize(sizeText.getContext(), music.size));
                    sizeText.setVisibility(View.VISIBLE);
                    sizeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                } else if ("date".equals(sortKey)) {
                    sizeText.setText(MusicUtils.formatDate(music.dateAdded));
                    sizeText.setVisibility(View.VISIBLE);
                    sizeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                } else if ("date_modified".equals(sortKey)) {
                    sizeText.setText(MusicUtils.formatDate(music.modifyDate));
                    sizeText.setVisibility(View.VISIBLE);
                    sizeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                } else if ("count".equals(sortKey)) {
                    sizeText.setText(String.valueOf(music.playCount));
                    sizeText.setVisibility(View.VISIBLE);
                    Drawable drawable = DrawableUtils.getDrawable(sizeView.getContext(), R.drawable.vector_play_count_icon);
                    sizeText.setCompoundDrawablePadding(ViewUtils.dpToPx(sizeText.getContext(), 2));
                    sizeText.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
                } else if ("duration".equals(sortKey)) {
                    sizeText.setText(MusicUtils.formatDuration(music.duration));
                    sizeText.setVisibility(View.VISIBLE);
                } else {
                    sizeText.setVisibility(View.GONE);
                    sizeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
            // Runs after the detail text is set, so the count icon is tinted with the final text
            // color.
            updateTextColors(sizeText);
        }

        /**
         * The title of the playing song gets the highlight color and any other title the normal
         * text color; the artist and detail texts always use the secondary color.
         */
        public void updateTextColors(TextView textView) {
            // Queue copies are matched by their place in the whole queue, others by equality
            boolean isCurrent = music instanceof EffectKey
                    ? items.indexOf(music) == PlayerQueueManager.getInstance().getPosition()
                    : music.equals(PlayerQueueManager.getInstance().getCurrentSong());

            if (isCurrent) {
                titleView.setTextColor(highlightColor);
                artistView.setTextColor(artistColor);
                if (textView != null) {
                    textView.setTextColor(artistColor);
                    if ("count".equals(sortKey)) {
                        // The count icon takes the text's current color so it matches the number
                        // beside it.
                        TextViewCompat.setCompoundDrawableTintList(textView, ColorStateList.valueOf(textView.getCurrentTextColor()));

                    }

                }
            } else {
                titleView.setTextColor(normalTextColor);
                artistView.setTextColor(artistColor);
                if (textView != null) {
                    textView.setTextColor(artistColor);
                    if ("count".equals(sortKey)) {
                        TextViewCompat.setCompoundDrawableTintList(textView, ColorStateList.valueOf(textView.getCurrentTextColor()));

                    }

                }
            }

        }

        /**
         * Flips the row's mark and mirrors it into selectedSongs without redrawing other rows,
         * then reports the new count.
         */
        @Override
        public void onClick(View view) {
            menuView.setSelected(!menuView.isSelected());
            if (menuView.isSelected()) {
                selectedSongs.add(music);
            } else {
                selectedSongs.remove(music);
            }
            if (selectionListener != null) {
                selectionListener.onCountChanged(selectedSongs.size());

            }
        }

        /**
         * Only a press on the handle with no active search starts a drag. While the item animator
         * runs, the press is consumed without dragging, so a move does not begin mid-animation.
         * Other events return false and are left to the view.
         */
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() != MotionEvent.ACTION_DOWN || !TextUtils.isEmpty(filterText)) {
                return false;
            }
            RecyclerView.ItemAnimator itemAnimator = recyclerView2.getItemAnimator();
            if (itemAnimator != null && itemAnimator.isRunning()) {
                return true;
            }
            touchHelper.startDrag(this);
            return true;
        }
    }

}
