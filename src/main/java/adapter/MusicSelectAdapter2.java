/*
 * Backs a selectable list that shows either music sets (mode 0) or single tracks (mode 1), each
 * wrapped as a SearchableItem. setSetList and setMusicList rebuild allItems only when the mode
 * matches. filter then copies the items that match the current keyword into filteredItems, which
 * is the list the RecyclerView reads. Tapping a row toggles its membership in selectedItems and
 * reports the new count to the SelectionListener. Subclasses supply cover loading for sets and
 * tracks and may replace the row holder through createViewHolder.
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

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

import app.color.MusicSetUtil;

import music.search.MusicItem;
import music.search.MusicSetItem;
import music.search.SearchableItem;

import app.image.transform.ThemeManager;

import player.TimeFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class MusicSelectAdapter2 extends RecyclerView.Adapter {

    private final List allItems;
    protected LayoutInflater inflater;
    protected final BaseActivity activity;
    private int mode = 0; // 0:set 1:music
    private SelectionListener listener;
    private final List selectedItems;// 选中状态
    /**
     * Subset of allItems that matches searchKeyword; getItemCount and binding read only this list.
     */
    private final List filteredItems;
    private String searchKeyword;// 当前的搜索词
    private int themeColor;

    /**
     * Receives the mode as viewType, since getItemViewType returns the mode; a subclass can
     * override this to return a different holder per mode.
     */
    protected MusicSelectViewHolder createViewHolder(View itemView, int viewType) {
        return new MusicSelectViewHolder(itemView);
    }

    public MusicSelectAdapter2(BaseActivity activity) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
        allItems = new ArrayList();
        selectedItems = new ArrayList();
        filteredItems = new ArrayList();
        themeColor = ThemeManager.getInstance().getCurrentTheme().getTextColor();
    }

    protected abstract void loadSetCover(ImageView imageView, MusicSet set);

    protected abstract void loadMusicCover(ImageView imageView, Music music);

    public List getSelectedItems() {
        return selectedItems;
    }

    /**
     * Returns the mode value, not the items.
     */
    public int getItems() {
        return mode;
    }

    public void search(String query) {
        // Ignored in set mode. The keyword is stored so later setMusicList calls reapply it and
        // bindItem highlights it.
        if (mode == 1) {
            searchKeyword = query;
            filter(query);
            notifyDataSetChanged();
        }
    }

    public void filter(String query) {
        filteredItems.clear();
        // A null or empty query keeps every item.
        if (TextUtils.isEmpty(query)) {
            filteredItems.addAll(allItems);
        } else {
            for (SearchableItem item : (List<SearchableItem>) allItems) {
                // The matching rule comes from each SearchableItem's matches implementation.
                if (item.matches(query)) {
                    filteredItems.add(item);
                }
            }
        }
    }

    public void setListener(SelectionListener selectionListener) {
        listener = selectionListener;
    }

    public void setSetList(List list) {
        // Calls made in music mode are dropped, so setMode(0, ...) must come first.
        if (mode == 0) {
            allItems.clear();
            filteredItems.clear();
            if (list != null) {
                for (Object obj : list) {
                    allItems.add(new MusicSetItem((MusicSet) obj));
                }
            }
            // Reapplies the stored keyword so a reload keeps the current filter; with a null
            // keyword every set is shown.
            filter(searchKeyword);
            notifyDataSetChanged();
        }
    }

    public void setMusicList(List list) {
        // Takes effect only in music mode; list elements are cast to Music.
        if (mode == 1) {
            allItems.clear();
            filteredItems.clear();
            if (list != null) {
                for (Music music : (List<Music>) list) {
                    allItems.add(new MusicItem(music));
                }
            }
            filter(searchKeyword);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((MusicSelectViewHolder) viewHolder).bindItem((SearchableItem) filteredItems.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // The second argument is the view type, which is the mode, despite the parameter name.
        MusicSelectViewHolder holder = createViewHolder(inflater.inflate(R.layout.activity_hidden_folders_add_item, viewGroup, false), position);
        ThemeManager.getInstance().applyTheme(holder.itemView, activity);
        return holder;
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }


    /**
     * Clears both item lists but keeps selectedItems, so selections outlive a mode switch; the
     * caller must then supply the list for the new mode.
     */
    public void setMode(int mode, String newSearchKeyword) {
        this.mode = mode;
        this.searchKeyword = newSearchKeyword;
        allItems.clear();
        filteredItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mode;
    }

    public class MusicSelectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        SearchableItem item;

        TextView artistView;
        ImageView cover;
        TextView descView;
        ImageView selectView;
        TextView titleView;

        public MusicSelectViewHolder(View view) {
            super(view);
            cover = (ImageView) view.findViewById(R.id.music_item_album);
            selectView = (ImageView) view.findViewById(R.id.music_item_select);
            titleView = (TextView) view.findViewById(R.id.music_item_title);
            artistView = (TextView) view.findViewById(R.id.music_item_artist);
            descView = (TextView) view.findViewById(R.id.music_item_des);
            view.setOnClickListener(this);
        }

        public void bindItem(SearchableItem item) {
            this.item = item;

            if (item instanceof MusicSetItem) {
                MusicSet set = ((MusicSetItem) item).getMusicSet();

                loadSetCover(cover, set);
                // The set name is treated as a path: the title shows its last segment and the
                // artist line shows the whole name.
                titleView.setText(new File(set.getName()).getName());
                artistView.setText(set.getName());
                descView.setText(MusicSetUtil.formatSongs(set.getMusicCount()));
                descView.setVisibility(View.VISIBLE);
            } else {
                Music music = ((MusicItem) item).getMusic();

                loadMusicCover(cover, music);
                // Highlights the search keyword in the title and description with the theme text
                // color.
                titleView.setText(TimeFormatter.highlightText(music.getTitle(), searchKeyword, themeColor));
                artistView.setText(TimeFormatter.highlightText(item.getDescription(), searchKeyword, themeColor));
                descView.setVisibility(View.GONE);
            }

            // Selection is looked up with contains, so whether an item rebuilt by a later list
            // load still counts as selected depends on its equals.
            boolean isSelected = selectedItems.contains(item);

            selectView.setSelected(isSelected);
        }

        @Override
        public void onClick(View view) {
            // The view's selected flag is flipped first, and its new value decides whether the
            // item is added or removed.
            selectView.setSelected(!selectView.isSelected());
            if (selectView.isSelected()) {
                selectedItems.add(item);
            } else {
                selectedItems.remove(item);
            }

            if (listener != null) {
                listener.onSelectionCountChanged(selectedItems.size());
            }
        }
    }
}
