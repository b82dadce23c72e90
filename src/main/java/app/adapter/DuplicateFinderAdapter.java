/*
 * Shows duplicate songs as collapsible sections. Each KeyedWrapper in groups becomes a header
 * built from its key song, followed by its items as child rows while enabled. Header holders
 * toggle enabled and notify the inserted or removed range. Child rows show folder, duration and a
 * 1-based index, with the menu icon selected when the song is in the EditViewModel's selectedState
 * value. An "updateState" payload skips the full rebind.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.collect.KeyedWrapper;
import app.core2.TimeUtils;
import app.core2.ViewUtils;
import app.equalizer2.Music;
import app.image2.ImageHelper;
import app.search.SectionedAdapter;
import app.task.MusicUtils;
import app.image.transform.ThemeManager;

import audio.mp3.music.player.R;

import com.bumptech.glide.d_2;

import component.EditViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class DuplicateFinderAdapter
        extends SectionedAdapter {
    public final EditViewModel presenter;
    public final LayoutInflater inflater;
    /**
     * Section order follows this list's order. getSectionSize and both binders index it directly
     * by section.
     */
    public List groups;


    public DuplicateFinderAdapter(LayoutInflater layoutInflater, EditViewModel fragmentComponent) {
        inflater = layoutInflater;
        presenter = fragmentComponent;
    }


    @Override
    public final int getSectionSize(int i) {
        KeyedWrapper wrapper = (KeyedWrapper) groups.get(i);
        // Collapsed sections report zero children. That is why DuplicateGroupHolder notifies
        // exactly items.size() rows when it toggles: the size jumps between 0 and that count.
        if (!wrapper.enabled) {
            return 0;
        }
        ArrayList items = wrapper.items;
        return items == null ? 0 : items.size();
    }


    @Override
    public final int getSectionCount() {
        return ViewUtils.sizeOf(groups);
    }


    @Override
    public final void bindChildViewHolder(RecyclerView.ViewHolder viewHolder, int section, int itemIndex, List list) {
        KeyedWrapper wrapper = (KeyedWrapper) groups.get(section);
        PlaylistItemHolder2 holder = (PlaylistItemHolder2) viewHolder;
        holder.song = (Music) wrapper.items.get(itemIndex);
        holder.title.setText(ViewUtils.getFileName(holder.song.folder, true));
        // The secondary text receives the song's duration formatted by TimeUtils.formatDate.
        holder.artist.setText(TimeUtils.formatDate(holder.song.duration, null));
        // The number is 1-based, so the first child of every group shows "1".
        holder.number.setText(String.valueOf(itemIndex + 1));
        ImageView mi = holder.menu;
        EditViewModel editViewModel = holder.owner.presenter;
        Music music = holder.song;
        Set set = (Set) editViewModel.selectedState.getValue();
        // A null selection value counts as nothing selected.
        mi.setSelected(set != null && set.contains(music));
        ThemeManager.getInstance().applyTheme(holder.itemView);
    }


    @Override
    public final void bindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int section, List list) {
        KeyedWrapper wrapper = (KeyedWrapper) groups.get(section);
        DuplicateGroupHolder holder = (DuplicateGroupHolder) viewHolder;
        holder.groupData = wrapper;
        // The key song stands for the whole group. Its title heads the row, and the subtitle is
        // MusicUtils.formatSize of its albumId followed by a space and its artist.
        Music representative = wrapper.key;
        holder.titleText.setText(representative.title);
        TextView artistText = holder.artistText;
        artistText.setText(MusicUtils.formatSize(artistText.getContext(), representative.albumId));
        artistText.append(" " + representative.artist);
        ImageHelper.loadRounded(holder.albumImage, d_2.coverKey(representative), R.drawable.default_icon_music);
        ThemeManager.getInstance().applyTheme(holder.itemView);
    }


    @Override
    public final RecyclerView.ViewHolder createChildViewHolder(ViewGroup viewGroup) {
        return new PlaylistItemHolder2(this, inflater.inflate(R.layout.activity_duplicated_finder_child_item, viewGroup, false));
    }


    @Override
    public final RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup viewGroup) {
        return new DuplicateGroupHolder(this, inflater.inflate(R.layout.activity_duplicated_finder_group_item, viewGroup, false));
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder items, int position, List list) {
        // Any payload list containing "updateState" ends here. Header rows are left unchanged, and
        // all other binds go through the base class to the header or child binder.
        if (list.contains("updateState")) {
            // Only refresh the selection state of child rows
            if (items instanceof PlaylistItemHolder2) {
                PlaylistItemHolder2 holder = (PlaylistItemHolder2) items;
                ImageView mi = holder.menu;
                EditViewModel editViewModel = holder.owner.presenter;
                Music music = holder.song;
                Set set = (Set) editViewModel.selectedState.getValue();
                mi.setSelected(set != null && set.contains(music));
            }
            return;
        }
        super.onBindViewHolder(items, position, list);
    }
}
