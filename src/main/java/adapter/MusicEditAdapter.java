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

import app.color.MusicPreferences;
import app.color.TextAlignUtils;
import app.config.ActivityDialogs;
import app.executor.BackgroundTask;
import app.executor.MusicDatabase;
import app.image3.ImageLoader;
import app.model.CountHolder;
import app.sort.CustomSort;
import app.task.KeyedMainHandler;

import com.prisario.music.entity.DuplicateMusic;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

import com.lb.library.CollectionUtils;

import util.DensityUtils;
import app.util4.ViewUtils;

import res.DrawableLoader;

import theme.ColorTheme;
import app.image.transform.ThemeManager;

import player.AudioController;
import player.TimeFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MusicEditAdapter extends ScrollIndexHelper implements OnItemMoveListener {
    private final RecyclerView recyclerView2;
    private LayoutInflater inflater;
    private ItemTouchHelper touchHelper;
    private final List visibleMusics;
    private final Set selected;
    private MusicSet musicSet;
    private java.util.List allMusics;
    private String keyword;
    private final boolean editable;
    private final int highlightColor;
    private final int normalTextColor;
    private final int artistColor;
    private final String sortKey;
    private SelectionListener listener2;

    public MusicEditAdapter(RecyclerView recyclerView, LayoutInflater layoutInflater, MusicSet musicSet, boolean editable) {
        super();
        recyclerView2 = recyclerView;
        inflater = layoutInflater;
        this.musicSet = musicSet;
        this.editable = editable;
        selected = new LinkedHashSet();
        visibleMusics = new ArrayList();
        ColorTheme current = ThemeManager.getInstance().getCurrentTheme();
        highlightColor = current.getThemeColor();
        normalTextColor = current.getPrimaryTextColor();
        artistColor = current.getSecondaryTextColor();

        if (editable) {
            ReorderItemTouchCallback callback = new ReorderItemTouchCallback(null);
            callback.setLongPressDragEnabled(false);
            touchHelper = new ItemTouchHelper(callback);
            touchHelper.attachToRecyclerView(recyclerView);
        }

        sortKey = MusicPreferences.getInstance().getMusicSortType(musicSet.getId());
    }

    private static boolean isNotInAllMusics(MusicEditAdapter adapter, Music music) {
        return !adapter.allMusics.contains(music);
    }

    public List getVisibleMusics() {
        return visibleMusics;
    }

    public Set getSelectedMusics() {
        return selected;
    }

    public boolean isAllSelected() {
        if (!visibleMusics.isEmpty()) {
            for (Music m : (List<Music>) visibleMusics) {
                if (!selected.contains(m)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public void setKeyword(String keyword2) {
        keyword = keyword2;
        filterMusics(keyword2);
        notifyDataSetChanged();
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        listener2 = selectionListener;
    }

    public void selectAll(boolean select) {
        if (!visibleMusics.isEmpty()) {
            if (select) {
                selected.addAll(visibleMusics);
            } else if (TextUtils.isEmpty(keyword)) {
                selected.clear();
            } else {
                selected.removeAll(new HashSet(visibleMusics));
            }
            notifyDataSetChanged();
            SelectionListener selectionListener = listener2;
            if (selectionListener != null) {
                selectionListener.onSelectionCountChanged(selected.size());
            }

        }
    }

    public void setMusics(List list) {
        allMusics = list;
        int removed = CollectionUtils.removeCountIf(selected, item -> isNotInAllMusics(this, (Music) item));
        filterMusics(keyword);
        notifyDataSetChanged();
        if (removed > 0) {
            SelectionListener selectionListener = listener2;
            if (selectionListener != null) {
                selectionListener.onSelectionCountChanged(selected.size());
            }

        }
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        if (!CollectionUtils.isOutOfBounds(allMusics, fromPosition) && !CollectionUtils.isOutOfBounds(allMusics, toPosition)) {
            Collections.swap(allMusics, fromPosition, toPosition);
            CustomSort.markCustom(musicSet.getId());

            // Delayed save of the new order; a newer move replaces a pending one
            KeyedMainHandler.postReplacing("updateMusicSort" + hashCode(),
                    () -> {
                        List list = new ArrayList<>(allMusics);
                        BackgroundTask.execute(() -> {
                            MusicDatabase.getInstance().reorderPlaylist(list, musicSet.getId());
                            AudioController.getInstance().dispatchEvent(new CountHolder(0));
                        });

                    }, 1500);

        }

    }

    @Override
    protected int getItemSpan(int i) {
        return ActivityDialogs.musicListItemHeight(recyclerView2.getContext());
    }

    @Override
    public int getItemCount() {
        return visibleMusics.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Music music = (Music) visibleMusics.get(i);
        ((MusicEditHolder) viewHolder).bind(music, selected.contains(music));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MusicEditHolder(inflater.inflate(R.layout.activity_music_edit_list_item, viewGroup, false));
    }

    public void addSelected(Music music) {
        selected.add(music);
        notifyDataSetChanged();
        SelectionListener selectionListener = listener2;
        if (selectionListener != null) {
            selectionListener.onSelectionCountChanged(selected.size());
        }

    }

    public void filterMusics(String str) {
        visibleMusics.clear();
        List<Music> list = allMusics;
        if (list != null) {
            if (TextUtils.isEmpty(str)) {
                visibleMusics.addAll(list);
            } else {
                for (Music music : list) {
                    if (music.getTitle() != null && music.getTitle().toLowerCase().contains(str) || (music.getArtist() != null && music.getArtist().toLowerCase().contains(str))) {
                        visibleMusics.add(music);

                    }
                }
            }

        }
    }

    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
        SelectionListener selectionListener = listener2;
        if (selectionListener != null) {
            selectionListener.onSelectionCountChanged(selected.size());
        }

    }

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
            TextAlignUtils.applyRtlAlignment(titleView, artistView);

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

        @Override
        public void onItemSelected() {
            itemView.setAlpha(0.8f);
        }

        public void bind(Music music, boolean selected2) {
            this.music = music;
            ImageLoader.loadMusicCover(albumView, music, 2);
            titleView.setText(TimeFormatter.highlightKeyword(music.getTitle(), keyword, highlightColor));
            artistView.setText(TimeFormatter.highlightKeyword(music.getArtist(), keyword, highlightColor));
            if (editable) {
                ViewUtils.setGone(dragHandle, !TextUtils.isEmpty(keyword));
            }
            menuView.setSelected(selected2);
            itemView.setAlpha(1.0f);

            TextView sizeText = this.sizeView;
            if (sizeText != null) {
                if ("size".equals(sortKey)) {
                    sizeText.setText(TimeFormatter.formatSize(sizeText.getContext(), music.getDateAdded()));
                    sizeText.setVisibility(View.VISIBLE);
                    sizeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                } else if ("date".equals(sortKey)) {
                    sizeText.setText(TimeFormatter.formatDate(music.getLastPlayed()));
                    sizeText.setVisibility(View.VISIBLE);
                    sizeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                } else if ("date_modified".equals(sortKey)) {
                    sizeText.setText(TimeFormatter.formatDate(music.getArtistId()));
                    sizeText.setVisibility(View.VISIBLE);
                    sizeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                } else if ("count".equals(sortKey)) {
                    sizeText.setText(String.valueOf(music.getGenreId()));
                    sizeText.setVisibility(View.VISIBLE);
                    Drawable drawable = DrawableLoader.getDrawable(sizeView.getContext(), R.drawable.vector_play_count_icon);
                    sizeText.setCompoundDrawablePadding(DensityUtils.dp2px(sizeText.getContext(), 2));
                    sizeText.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
                } else if ("duration".equals(sortKey)) {
                    sizeText.setText(TimeFormatter.formatDuration(music.getDuration()));
                    sizeText.setVisibility(View.VISIBLE);
                } else {
                    sizeText.setVisibility(View.GONE);
                    sizeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
            updateTextColors(sizeText);
        }

        public void updateTextColors(TextView textView) {
            // Duplicate entries are matched by position, others by equality
            boolean isCurrent = music instanceof DuplicateMusic
                    ? getAdapterPosition() == AudioController.getInstance().getPlayIndex()
                    : music.equals(AudioController.getInstance().getCurrentMusic());

            if (isCurrent) {
                titleView.setTextColor(highlightColor);
                artistView.setTextColor(artistColor);
                if (textView != null) {
                    textView.setTextColor(artistColor);
                    if ("count".equals(sortKey)) {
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

        @Override
        public void onClick(View view) {
            menuView.setSelected(!menuView.isSelected());
            if (menuView.isSelected()) {
                selected.add(music);
            } else {
                selected.remove(music);
            }
            if (listener2 != null) {
                listener2.onSelectionCountChanged(selected.size());

            }
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() != MotionEvent.ACTION_DOWN || !TextUtils.isEmpty(keyword)) {
                return false;
            }
            RecyclerView.ItemAnimator itemAnimator = recyclerView2.getItemAnimator();
            if (itemAnimator != null && itemAnimator.isRunning()) {
                return true;
            }
            touchHelper.B(this);
            return true;
        }
    }

}
