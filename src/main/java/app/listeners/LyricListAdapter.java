/*
 * Shows lyric files that match a keyword in a RecyclerView on the lyric list screen. The activity
 * assigns the full list to lyrics and calls filterLyrics. That call rebuilds filteredLyrics,
 * refreshes the list, switches the empty view and rebuilds the side index bar. Counting and
 * binding read only filteredLyrics, so every adapter position refers to the filtered list.
 */
package app.listeners;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.google.android.gms.internal.ads.hq1;
import com.prisario.music.activity.ActivityLyricList;
import com.prisario.music.view.index.RecyclerIndexBar;

import app.core2.ViewUtils;
import util.DrawableUtils;
import app.equalizer2.LrcFileInfo;
import app.image2.ImageHelper;
import app.index.IndexBarController;
import app.task.MusicUtils;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

import java.util.ArrayList;
import java.util.List;

public final class LyricListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ActivityLyricList activity;
    /**
     * Entries of lyrics whose names match keyword; every adapter position indexes into this list.
     */
    public final ArrayList filteredLyrics;
    public final LayoutInflater inflater;
    public List lyrics;
    /**
     * An empty keyword matches every entry that has a name, because contains("") is always true.
     */
    public String keyword = "";
    public final ThemeProvider style = ThemeManager.getInstance().getCurrentTheme();

    public LyricListAdapter(ActivityLyricList activityLyricList, LayoutInflater layoutInflater) {
        this.activity = activityLyricList;
        this.inflater = layoutInflater;
        this.filteredLyrics = new ArrayList();
    }

    @Override
    public final int getItemCount() {
        ArrayList arrayList = this.filteredLyrics;
        return arrayList != null ? arrayList.size() : 0;
    }

    @Override
    public final long getItemId(int i) {
        // The position doubles as the stable id, so ids shift whenever the filter changes.
        return (long) i;
    }

    public final void filterLyrics(String keyword) {
        this.keyword = keyword;
        this.filteredLyrics.clear();
        List<LrcFileInfo> lyrics = this.lyrics;
        if (lyrics != null) {
            for (LrcFileInfo lrcFileInfo : lyrics) {
                // Entries with a null name never match. The name is lowercased before the
                // substring test, but the keyword is compared as it was passed in.
                if (lrcFileInfo.name != null && lrcFileInfo.name.toLowerCase().contains(keyword)) {
                    this.filteredLyrics.add(lrcFileInfo);
                }
            }
        }
        notifyDataSetChanged();
        if (getItemCount() == 0) {
            this.activity.emptyView.showEmptyView();
        } else {
            this.activity.emptyView.hideEmptyView();
        }
        IndexBarController indexBarHelper = this.activity.indexBarHelper;
        RecyclerIndexBar indexBar = indexBarHelper.indexBar;
        // The index bar is hidden when nothing matches, or when grouping the matches yields no
        // index items. Otherwise its items are replaced with the new groups.
        if (ViewUtils.sizeOf(this.filteredLyrics) == 0) {
            indexBarHelper.release();
            return;
        }
        ArrayList filteredAndSorted = IndexBarController.buildSections(
            this.filteredLyrics, 
            item -> (String) new hq1(10).transform(item)
        );
        if (filteredAndSorted.isEmpty()) {
            indexBarHelper.release();
            return;
        }
        indexBarHelper.setIndexItems(filteredAndSorted);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LyricViewHolder(this.activity, this.inflater.inflate(R.layout.activity_lyric_list_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        LyricViewHolder recyclerViewHolder = (LyricViewHolder) viewHolder;
        // The theme is applied on every bind because recycled rows may carry views styled for an
        // earlier row.
        ThemeManager.getInstance().applyTheme(recyclerViewHolder.itemView);
        LrcFileInfo lrcFileInfo = (LrcFileInfo) this.filteredLyrics.get(position);
        // Every row shows the same lrc vector icon.
        ImageHelper.loadRounded(recyclerViewHolder.albumImage, "", R.drawable.vector_icon_lrc);
        int accentColor = this.style.getAccentColor();
        String name = lrcFileInfo.name;
        String str = this.keyword;
        // The title highlights occurrences of the keyword in the theme's accent colour. The second
        // text line shows the file path, and the entry is stored on the holder.
        recyclerViewHolder.titleView.setText(MusicUtils.highlightMatches(accentColor, name, str));
        recyclerViewHolder.artistView.setText(lrcFileInfo.path);
        recyclerViewHolder.lrcFile = lrcFileInfo;
    }
}
