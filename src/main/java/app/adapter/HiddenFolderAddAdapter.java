/*
 * Shows folder and song rows that the user can filter and select. The full set sits in allItems,
 * and filter copies the matching subset into filteredItems, which alone drives the row count and
 * binding. Rows are made by HiddenFolderViewHolder, whose click toggles membership in
 * selectedItems and reports the new count to selectionListener. onBindViewHolder reads that same
 * list back, so a recycled row shows the right check state.
 */
package app.adapter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.core2.ViewUtils;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.image2.ImageHelper;
import app.listeners.HiddenFoldersAddListener;
import com.bumptech.glide.request.Request;
import app.search.SearchItem;
import app.search.SearchItem2;
import app.search.SongItem;
import app.settings.AppHelper;
import app.task.MusicUtils;
import util.StringUtils;
import app.image.transform.ThemeManager;

import com.prisario.music.activity.ActivityHiddenFoldersAdd;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class HiddenFolderAddAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ActivityHiddenFoldersAdd activity;
    public final ArrayList<SearchItem> allItems;
    /**
     * Only this list is read by getItemCount and onBindViewHolder, so adapter positions refer to
     * it, not to allItems.
     */
    public final ArrayList<SearchItem> filteredItems;
    public final LayoutInflater inflater;
    public String keyword;
    /**
     * Holds the value from StringUtils.getHighlightColor and is passed as the first argument to
     * MusicUtils.highlightMatches when song rows are bound.
     */
    public final int mode;
    public HiddenFoldersAddListener selectionListener;
    public final ArrayList<SearchItem> selectedItems;
    /**
     * Returned for every position, so all rows share one holder type and one layout.
     */
    public int viewType = 0;

    public HiddenFolderAddAdapter(ActivityHiddenFoldersAdd activity) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.allItems = new ArrayList<>();
        this.selectedItems = new ArrayList<>();
        this.filteredItems = new ArrayList<>();
        this.mode = StringUtils.getHighlightColor();
    }

    /**
     * Rebuilds filteredItems from allItems: a null or empty string keeps every item, otherwise
     * only items whose matches returns true, in their original order. It does not notify the
     * adapter, so the caller must refresh the list afterward.
     */
    public final void filter(String query) {
        this.filteredItems.clear();
        if (TextUtils.isEmpty(query)) {
            this.filteredItems.addAll(this.allItems);
            return;
        }
        Iterator<SearchItem> it = this.allItems.iterator();
        while (it.hasNext()) {
            SearchItem next = it.next();
            if (next.matches(query)) {
                this.filteredItems.add(next);
            }
        }
    }

    @Override
    public final int getItemCount() {
        return this.filteredItems.size();
    }

    @Override
    public final int getItemViewType(int i) {
        return this.viewType;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder = new HiddenFolderViewHolder(this, this.inflater.inflate(R.layout.activity_hidden_folders_add_item, viewGroup, false));
        ThemeManager.getInstance().applyTheme(viewHolder.itemView, this.activity);
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HiddenFolderViewHolder hiddenFolderViewHolder = (HiddenFolderViewHolder) viewHolder;
        SearchItem searchItem = this.filteredItems.get(position);
        TextView artistView = hiddenFolderViewHolder.artistView;
        TextView titleView = hiddenFolderViewHolder.titleView;
        ImageView albumView = hiddenFolderViewHolder.albumView;
        TextView descView = hiddenFolderViewHolder.descView;
        HiddenFolderAddAdapter hiddenFolderAddAdapter = hiddenFolderViewHolder.adapter;
        hiddenFolderViewHolder.item = searchItem;
        if (searchItem instanceof SearchItem2) {
            SearchItem2 searchItem2 = (SearchItem2) searchItem;
            MusicSet musicSet = searchItem2.matches;
            // Folders that ViewUtils.isOutsideExternalStorage reports as outside get the extra
            // folder icon, the rest get the plain one.
            int iconRes = !ViewUtils.isOutsideExternalStorage(musicSet.name) ? R.drawable.vector_icon_folder : R.drawable.vector_icon_folder_extra;
            SparseArray drawableCache = ImageHelper.drawableCache;
            // A recycled view may still carry an image request in its tag; it is cleared before the
            // fixed icon is set.
            Request request = albumView.getTag() instanceof Request ? (Request) albumView.getTag() : null;
            if (request != null) {
                request.clear();
            }
            albumView.setImageResource(iconRes);
            // The title is the last path segment, e.g. "/sdcard/Music/Rock" gives "Rock", while
            // the full path goes on the artist line.
            titleView.setText(new File(musicSet.name).getName());
            artistView.setText(musicSet.name);
            descView.setText(AppHelper.formatSongCount(musicSet.musicCount));
            descView.setVisibility(View.VISIBLE);
        } else {
            // Every item that is not a SearchItem2 is cast to SongItem, so allItems must hold only
            // these two kinds.
            Music music = ((SongItem) searchItem).song;
            ImageHelper.loadRoundedByItem(albumView, music, R.drawable.default_icon_music);
            titleView.setText(MusicUtils.highlightMatches(hiddenFolderAddAdapter.mode, music.title, hiddenFolderAddAdapter.keyword));
            artistView.setText(MusicUtils.highlightMatches(hiddenFolderAddAdapter.mode, searchItem.getDescription(), hiddenFolderAddAdapter.keyword));
            // The count line is hidden for songs and shown again for folders, because recycled
            // views keep their last visibility.
            descView.setVisibility(View.GONE);
        }
        // The check state is recomputed on every bind from selectedItems, whose contains relies on
        // equals of SearchItem.
        hiddenFolderViewHolder.selectView.setSelected(hiddenFolderAddAdapter.selectedItems.contains(searchItem));
    }
}
