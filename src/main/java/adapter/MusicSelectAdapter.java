/*
 * Lists songs for multi-selection with keyword search and an extra column chosen by the sort key.
 * Songs given to setSelectedList are preselected: they show checked but disabled, selectAll never
 * adds them, and isAllSelected counts them as done. Selection lives in the base adapter's
 * selectedItems, and each holder's updateState reads it back through the adapter.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import app.color.TextAlignUtils;
import app.config.ActivityDialogs;
import app.image3.ImageLoader;

import audio.mp3.music.player.R;

import com.prisario.music.entity.Music;

import app.color.ColorUtils;

import theme.ColorTheme;
import app.image.transform.ThemeManager;

import player.TimeFormatter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MusicSelectAdapter extends SelectableAdapter {

    /**
     * Preselected songs, kept apart from selectedItems. Membership relies on the songs' equals and
     * hashCode.
     */
    private final Set selectedMusics = new HashSet<>();
    /**
     * "size", "date" or "duration" shows that value in each row. Any other value hides the column.
     */
    private String sortKey;

    public MusicSelectAdapter(LayoutInflater layoutInflater) {
        super(layoutInflater);
    }

    public static class MusicSelectViewHolder extends ObjectListAdapter.ObjectHolder {
        private final ImageView image;
        private final TextView title;
        private final TextView artist;
        private final TextView duration;
        private final TextView size;
        private final ImageView menu;

        public MusicSelectViewHolder(final ObjectListAdapter adapter, View rootView) {
            super(adapter, rootView);
            this.image = rootView.findViewById(R.id.music_item_image);
            this.menu = rootView.findViewById(R.id.music_item_menu);
            this.menu.setClickable(false);
            this.title = rootView.findViewById(R.id.music_item_title);
            this.artist = rootView.findViewById(R.id.music_item_artist);
            this.duration = rootView.findViewById(R.id.music_item_duration);
            this.size = rootView.findViewById(R.id.music_item_size);
            TextAlignUtils.applyRtlAlignment(this.title, this.artist);
            // Handles only the "selectBox" theme key. An ImageView there is tinted from the accent
            // color and the dark-or-light theme id, and the key counts as handled even for other
            // view types. Every other key returns false.
            ThemeManager.getInstance().applyTheme(rootView, (manager, key, object) -> {
                if ("selectBox".equals(key)) {
                    if (object instanceof ImageView) {
                        int theme = ActivityDialogs.themeIdFor(manager.isDark());
                        ImageViewCompat.setImageTintList(((ImageView) object), ColorUtils.tint(theme, manager.getAccentColor(), theme));
                    }
                    return true;
                }
                return false;
            });
        }

        @Override
        public void updateState() {
            MusicSelectAdapter adapter = (MusicSelectAdapter) getAdapter();
            // Preselected musics are shown checked and disabled
            if (adapter.isPreselected(((Music) item))) {
                itemView.setEnabled(false);
                menu.setSelected(true);
                // A 0.2 alpha sets a preselected check apart from one the user made.
                menu.setAlpha(0.2f);
            } else {
                itemView.setEnabled(true);
                menu.setAlpha(1.0f);
                // Other rows are enabled, and their check follows the adapter's current selection.
                menu.setSelected(adapter.isSelected((Music) item));
            }
        }

        @Override
        public void bindItem(Object item) {
            bindMusic((Music) item);
        }

        public void bindMusic(Music item) {
            ColorTheme theme = ThemeManager.getInstance().getCurrentTheme();
            ImageLoader.loadMusicThumb(image, item, 1);
            MusicSelectAdapter adapter = (MusicSelectAdapter) getAdapter();
            // The search keyword is highlighted in the accent color within the title and the
            // artist.
            title.setText(TimeFormatter.highlightText(item.getTitle(), adapter.getKeyword(), theme.getAccentColor()));
            artist.setText(TimeFormatter.highlightText(item.getArtist(), adapter.getKeyword(), theme.getAccentColor()));
            // The size view is optional in the layout. When it is absent, the extra column is
            // skipped.
            if (size != null) {
                if ("size".equals(adapter.sortKey)) {
                    size.setText(TimeFormatter.formatFileSize(size.getContext(), item.size));
                    size.setVisibility(View.VISIBLE);
                } else if ("date".equals(adapter.sortKey)) {
                    size.setText(TimeFormatter.formatDate(item.getDate()));
                    size.setVisibility(View.VISIBLE);
                } else if ("duration".equals(adapter.sortKey)) {
                    size.setText(TimeFormatter.formatDuration(item.getDuration()));
                    size.setVisibility(View.VISIBLE);
                } else {
                    size.setVisibility(View.GONE);
                }
            }
        }
    }

    public void selectAll(boolean selectAll) {
        if (items != null) {
            if (selectAll) {
                // Adding every item and then removing the preselected ones leaves only the songs
                // the user can toggle.
                selectedItems.addAll(items);
                selectedItems.removeAll(selectedMusics);
            } else {
                // Deselecting removes only the current items, so other entries in selectedItems
                // stay.
                selectedItems.removeAll(new HashSet<>(items));
            }
        }
        refreshState();
    }

    public void setSelectedList(List list) {
        // Replaces the previous preselected set rather than merging with it.
        selectedMusics.clear();
        selectedMusics.addAll(list);
    }

    public void setDataWithSort(List list, String sort) {
        // The key is stored before the list is handed on, so rows bound for the new list read the
        // new key.
        this.sortKey = sort;
        super.setAllItems(list);
    }

    @Override
    protected void onDataChanged() {
        super.onDataChanged();
        refreshState();
    }

    @Override
    protected int getItemSpan(int viewType) {
        // Every view type gets the same span: the music list item height for this context.
        return ActivityDialogs.musicListItemHeight(inflater.getContext());
    }

    @Override
    public boolean matches(Object item, String keyword) {
        return matchesKeyword((Music) item, keyword);
    }

    public boolean matchesKeyword(Music data, String keyword) {
        // Title and artist are lowercased but the keyword is not, so a keyword matches only when
        // given in lowercase. A null title or artist never matches.
        return (data.getTitle() != null && data.getTitle().toLowerCase().contains(keyword))
                || (data.getArtist() != null && data.getArtist().toLowerCase().contains(keyword));
    }

    @Override
    public MusicSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MusicSelectViewHolder(this, inflater.inflate(R.layout.activity_music_select_item, parent, false));
    }

    public boolean isPreselected(Music music) {
        return selectedMusics.contains(music);
    }

    public boolean isAllSelected() {
        // An empty selection, or an empty or null item list, returns false, even when every item
        // is preselected.
        if (!selectedItems.isEmpty() && items != null && !items.isEmpty()) {
            for (Music item : (List<Music>) items) {
                // Any item that is neither preselected nor selected ends the check with false.
                if (!isPreselected(item) && !isSelected(item)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
