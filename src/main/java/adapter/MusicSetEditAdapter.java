/*
 * Abstract adapter for choosing music sets in an edit screen, laid out either as a list or a grid.
 * The selection is the caller's collection, shared by reference: rows read it when bound and add
 * or remove their set when tapped, then ask the activity to refresh its selection title.
 * Subclasses create the concrete holder and fill extra content in bindContent. The shared bind
 * then writes the title, subtitle, count and checkbox.
 */
package adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.color.MusicSetUtil;
import app.color.TextAlignUtils;

import com.prisario.music.activity.ActivityMusicSetEdit;
import com.prisario.music.entity.MusicSet;
import com.lb.library.CollectionUtils;

import app.util4.ViewUtils;

import java.io.File;
import java.util.Collection;
import java.util.List;

import app.image.transform.ThemeManager;

public abstract class MusicSetEditAdapter extends ScrollIndexHelper {

    protected final LayoutInflater inflater;
    protected final ActivityMusicSetEdit activity;
    protected final RecyclerView recyclerView;
    protected final List musicSets;
    protected final Collection selected;
    public boolean gridMode;
    protected boolean editable;

    public MusicSetEditAdapter(ActivityMusicSetEdit activity, RecyclerView recyclerView, List musicSets, Collection selected) {
        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.musicSets = musicSets;
        this.selected = selected;
    }


    @Override
    public int getItemCount() {
        return CollectionUtils.sizeOf(musicSets);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they identify slots rather than particular sets.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 selects the list layout and type 2 the grid layout in onCreateViewHolder.
        return gridMode ? 2 : 1;
    }

    protected abstract EditViewHolder createViewHolder(View view);

    public void bindItem(EditViewHolder holder, int position) {
        ThemeManager.getInstance().applyTheme(holder.itemView);
        holder.bind((MusicSet) musicSets.get(position), position);
    }

    @Override
    public EditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        if (viewType == 1) {
            layoutId = R.layout.activity_music_set_edit_item;
        } else {
            layoutId = R.layout.activity_music_set_edit_grid;
        }
        return createViewHolder(inflater.inflate(layoutId, parent, false));
    }

    public void setGridMode(boolean gridMode) {
        // No change is reported here, so existing rows keep their layout until the adapter is
        // notified.
        this.gridMode = gridMode;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((EditViewHolder) holder, position);
    }

    public abstract class EditViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public MusicSet musicSet;
        public ImageView checkBox;
        public ImageView image;
        public TextView title;
        public TextView artist;
        public TextView count;

        public EditViewHolder(View itemView) {
            super(itemView);
            this.checkBox = (ImageView) itemView.findViewById(R.id.music_item_checkbox);
            // Not clickable, so touches on the checkbox reach the row's click listener.
            this.checkBox.setClickable(false);
            this.image = (ImageView) itemView.findViewById(R.id.music_item_image);
            this.title = (TextView) itemView.findViewById(R.id.music_item_title);
            this.artist = (TextView) itemView.findViewById(R.id.music_item_artist);
            TextAlignUtils.applyRtlAlignment(this.title, this.artist);
            this.count = (TextView) itemView.findViewById(R.id.music_item_count);
            itemView.setOnClickListener(this);
        }

        public abstract void bindContent(MusicSet musicSet, int position);

        public void bind(MusicSet musicSet, int position) {
            this.musicSet = musicSet;
            // bindContent runs first, so the title, subtitle, count visibility and checkbox
            // written below override anything the subclass put on those views.
            bindContent(musicSet, position);
            if (count != null)
                ViewUtils.setGone(count, true);
            // Sets with id -6 use a path as their name: the title is its last segment and the
            // subtitle the full path, so "/music/Rock" gives "Rock", and the song count is shown.
            if (this.musicSet.getId() == -6) {
                title.setText(new File(this.musicSet.getName()).getName());
                artist.setText(this.musicSet.getName());
                if (count != null) count.setText(MusicSetUtil.formatSongs(this.musicSet.getMusicCount()));
                if (count != null) count.setVisibility(View.VISIBLE);
            } else {
                title.setText(this.musicSet.getName());
                artist.setText(MusicSetUtil.formatSetTitle(this.musicSet));
            }

            // Id -5 truncates the subtitle in the middle, keeping both ends visible; all others
            // cut at the end.
            if (musicSet.getId() == -5) {
                artist.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            } else {
                artist.setEllipsize(TextUtils.TruncateAt.END);
            }
            checkBox.setSelected(selected.contains(this.musicSet));
        }

        @Override
        public void onClick(View v) {
            // The checkbox is flipped first, and its new state decides whether the set is added to
            // or removed from the shared selection.
            checkBox.setSelected(!checkBox.isSelected());
            if (checkBox.isSelected()) {
                selected.add(musicSet);
            } else {
                selected.remove(musicSet);
            }
            activity.updateSelectionTitle();
        }
    }
}
