/*
 * Shows groups of songs as a sectioned list: each MusicGroup in items is a section with a header
 * row and one child row per song. A group that is not enabled reports no children, so tapping its
 * header flips the flag and inserts or removes those child rows. Selection lives in the
 * DuplicateViewModel listener. Child rows read it when bound and toggle it when tapped, and
 * refreshSelection redraws only the selection marks through an "updateState" payload.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.image3.ImageLoader;
import app.music.ui.DuplicateViewModel;
import app.playlist.MusicGroup;

import com.prisario.music.entity.Music;
import com.lb.library.CollectionUtils;

import app.util4.DateUtil;
import app.util4.FileUtil;

import app.search.SectionedAdapter;

import app.image.transform.ThemeManager;

import player.TimeFormatter;

import java.util.List;

public class DuplicatedFinderAdapter extends SectionedAdapter {

    /**
     * Owns the selection; child rows ask it whether a song is selected and send it toggles.
     */
    private final DuplicateViewModel listener;
    private final LayoutInflater inflater;
    /**
     * One MusicGroup per section, in display order.
     */
    private List items;

    public DuplicatedFinderAdapter(LayoutInflater inflater, DuplicateViewModel listener) {
        this.inflater = inflater;
        this.listener = listener;
    }

    @Override
    public int getSectionSize(int section) {
        MusicGroup musicGroup = (MusicGroup) items.get(section);
        // A collapsed group contributes only its header row; its songs stay in the group.
        if (!musicGroup.isEnabled()) return 0;
        return musicGroup.size();
    }

    @Override
    public int getSectionCount() {
        return CollectionUtils.sizeOf(items);
    }

    @Override
    public void bindChildViewHolder(RecyclerView.ViewHolder holder, int section, int position, List payloads) {
        // position is the index inside the group, so it picks the song and becomes the row number.
        MusicGroup musicGroup = (MusicGroup) items.get(section);
        ((ChildViewHolder) holder).bind(musicGroup.get(position), position);
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int section, List payloads) {
        MusicGroup musicItem = (MusicGroup) items.get(section);
        ((GroupViewHolder) holder).bind(musicItem);
    }

    @Override
    public RecyclerView.ViewHolder createChildViewHolder(ViewGroup parent) {
        return new ChildViewHolder(inflater.inflate(R.layout.activity_duplicated_finder_child_item, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        return new GroupViewHolder(inflater.inflate(R.layout.activity_duplicated_finder_group_item, parent, false));
    }

    public void refreshSelection() {
        notifyItemRangeChanged(0, getItemCount(), "updateState");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Partial pass from refreshSelection: child rows refresh their mark, headers stay as they
        // are, and the full bind is skipped.
        if (payloads.contains("updateState")) {
            if (holder instanceof ChildViewHolder) {
                ((ChildViewHolder) holder).updateSelected();
            }
            return;
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    public void setItems(List items) {
        this.items = items;
        cache.clear();
        notifyDataSetChanged();
    }

    private final class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView albumImage;
        private final TextView titleView;
        private final TextView artistView;
        private final ImageView menuView;
        private MusicGroup musicItem;

        public GroupViewHolder(View itemView) {
            super(itemView);
            albumImage = itemView.findViewById(R.id.music_item_album);
            titleView = itemView.findViewById(R.id.music_item_title);
            artistView = itemView.findViewById(R.id.music_item_artist);
            menuView = itemView.findViewById(R.id.music_item_menu);
            itemView.setOnClickListener(this);
        }

        /**
         * Scrolls only for a RecyclerView parent with a LinearLayoutManager and a target past the
         * last fully visible row; otherwise the list stays put.
         */
        private void scrollToVisible(ViewParent parent, int position) {
            if (!(parent instanceof RecyclerView)) return;
            RecyclerView recyclerView = (RecyclerView) parent;
            if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) return;
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            if (position > lastCompletelyVisibleItemPosition) {
                layoutManager.scrollToPosition(position);
            }
        }

        void bind(MusicGroup musicItem) {
            this.musicItem = musicItem;
            Music music = musicItem.getMusic();
            titleView.setText(music.getTitle());
            // Second line: the date-added value passed through TimeFormatter.formatFileSize, then
            // a space and the artist.
            artistView.setText(TimeFormatter.formatFileSize(artistView.getContext(), music.getDateAdded()));
            artistView.append(" " + music.getArtist());
            ImageLoader.loadMusicImage(albumImage, music, 4);
            ThemeManager.getInstance().applyTheme(itemView);
        }

        @Override
        public void onClick(View v) {
            // enable is the state before the flip, so false means the group is being expanded.
            boolean enable = musicItem.isEnabled();
            musicItem.setEnabled(!enable);
            int childCount = musicItem.size();
            // An empty group only flips its flag; there are no rows to insert or remove.
            if (childCount > 0) {
                cache.clear();
                // Child rows follow the header: a header at adapter position 5 with 3 songs
                // inserts or removes positions 6 to 8, and an expand scrolls to 6 if row 5 is the
                // last fully visible one.
                int startPos = getAdapterPosition() + 1;
                if (!enable) {
                    notifyItemRangeInserted(startPos, childCount);
                    scrollToVisible(itemView.getParent(), startPos);
                } else {
                    notifyItemRangeRemoved(startPos, childCount);
                }
            }
        }
    }

    private final class ChildViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView numberView;
        private final ImageView menuView;
        private final TextView titleView;
        private final TextView artistView;
        private Music music;

        public ChildViewHolder(View itemView) {
            super(itemView);
            numberView = itemView.findViewById(R.id.music_item_number);
            menuView = itemView.findViewById(R.id.music_item_menu);
            titleView = itemView.findViewById(R.id.music_item_title);
            artistView = itemView.findViewById(R.id.music_item_artist);
            itemView.setOnClickListener(this);
        }

        void bind(Music music, int position) {
            this.music = music;
            // Title is the file name taken from getGenres(); the second line is the last-played
            // value formatted by DateUtil.
            titleView.setText(FileUtil.getFileName(music.getGenres()));
            artistView.setText(DateUtil.formatDate(music.getLastPlayed(),null));
            // Numbers are 1-based within the group, so the first song shows 1.
            numberView.setText(String.valueOf(position + 1));
            updateSelected();
            ThemeManager.getInstance().applyTheme(itemView);
        }

        void updateSelected() {
            boolean isSelected = listener.isMusicSelected(music);
            menuView.setSelected(isSelected);
        }

        @Override
        public void onClick(View v) {
            // Only the listener is told; menuView's mark changes when updateSelected runs again,
            // as after refreshSelection.
            listener.setMusicSelected(music, !menuView.isSelected());
        }
    }
}
