/*
 * Drives a RecyclerView in one of two modes fixed at construction: mode 1 lists lyric and subtitle
 * files for VideoActivityLyricList, and mode 0 lists the play queue as numbered rows. In lyric
 * mode, filter rebuilds items from the full list held in source, switches the host's empty view,
 * and regenerates the host's letter index so the index bar matches the filtered rows. Every
 * adapter callback switches on mode, so host and source hold different types per mode and must
 * only be cast the way that mode expects.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.core2.ViewUtils;
import app.equalizer2.Music;
import app.task.PlayerQueueManager;
import app.image.transform.ThemeManager;
import app.util3.AppUtils;
import app.video.list.LyricFileViewHolder;
import com.prisario.video.activity.VideoActivityLyricList;
import com.prisario.video.view.index.VideoRecyclerIndexBar;
import app.lyrics.MusicItem;
import util.StringUtils;
import indexbar.IndexBarHelper;
import indexbar.IndexEntry;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistAdapter extends RecyclerView.Adapter {
    /**
     * Holds the lyric activity in mode 1 and the current song from PlayerQueueManager in mode 0.
     */
    public Object host;
    /**
     * Current lyric filter text, read back by onBindViewHolder through the host's lyricListAdapter
     * to highlight matches.
     */
    public Object query;
    public final int mode;
    public Object source; // Context in queue mode, the full list of lyric files in lyric mode
    public final LayoutInflater inflater;
    /**
     * Rows on screen; only the lyric constructor creates this list, so in queue mode it starts
     * null.
     */
    public ArrayList items;

    public PlaylistAdapter(VideoActivityLyricList host, LayoutInflater inflater) {
        this.mode = 1;
        this.host = host;
        this.query = "";
        this.inflater = inflater;
        this.items = new ArrayList();
    }

    public PlaylistAdapter(Context context, LayoutInflater inflater) {
        this.mode = 0;
        this.source = context;
        this.inflater = inflater;
        this.host = PlayerQueueManager.getInstance().getCurrentSong();
    }

    /**
     * Only titles are lowercased, so newText must already be lowercase for a title with capitals
     * to match it. Items with a null title are always dropped.
     */
    public void filter(String newText) {
        VideoActivityLyricList host = (VideoActivityLyricList) this.host;
        this.query = newText;
        List<MusicItem> items = this.items;
        items.clear();
        List<MusicItem> source = (List<MusicItem>) this.source;
        if (source != null) {
            for (MusicItem item : source) {
                if (item.title != null && item.title.toLowerCase().contains(newText)) {
                    items.add(item);
                }
            }
        }
        notifyDataSetChanged();
        // With no matches the empty view is shown and the list hidden; otherwise the list is
        // shown.
        if (getItemCount() == 0) {
            host.emptyViewHelper.showEmptyView();
        } else {
            host.emptyViewHelper.showListView();
        }
        IndexBarHelper indexHelper = host.indexHelper;
        if (items == null) {
            indexHelper.indexBar.setEnabled(false);
            return;
        }
        VideoRecyclerIndexBar indexBar = indexHelper.indexBar;
        ArrayList<String> titles = new ArrayList<>(items.size());
        for (MusicItem item : items) {
            titles.add(item.title);
        }
        indexBar.setEnabled(true);
        ArrayList entries = indexHelper.entries;
        ArrayList<String> letters = new ArrayList<>();
        entries.clear();
        // Titles without a leading Latin letter are grouped under "#"
        IndexEntry otherEntry = new IndexEntry("#", -1);
        int count = titles.size();
        // Each letter maps to the first row whose title starts with it, while otherEntry ends up
        // with the last non-letter row because every such row overwrites it. Example: titles beta,
        // Bravo, 1x, alpha give B at 0, # at 2 and A at 3, kept in order of first appearance
        // rather than alphabetical.
        for (int i = 0; i < count; i++) {
            if (titles.get(i) != "LETTER_GIFT") {
                String title = titles.get(i);
                String letter;
                if (!TextUtils.isEmpty(title)) {
                    int first = title.charAt(0);
                    if (first >= 'A' && first <= 'Z') {
                        letter = String.valueOf((char) first);
                    } else if (first >= 'a' && first <= 'z') {
                        // Lowercase ASCII is shifted to uppercase by subtracting 32, so 'b' (98)
                        // becomes 'B' (66).
                        letter = String.valueOf((char) (first - 32));
                    } else {
                        letter = "#";
                    }
                } else {
                    letter = "#";
                }
                if ("#".equals(letter)) {
                    otherEntry.position = i;
                } else if (!letters.contains(letter)) {
                    entries.add(new IndexEntry(letter, i));
                    letters.add(letter);
                }
            }
        }
        // The "#" entry is appended after the letters only if some title produced it and this
        // comparison holds; letters gets "#" in the same step, so entries and letters stay aligned
        // index for index.
        if (otherEntry.position != -1 && (entries.isEmpty()
                || otherEntry.position > ((IndexEntry) com.google.android.gms.internal.play_billing.a3_2.f(1, entries)).position)) {
            entries.add(otherEntry);
            letters.add("#");
        }
        // Guarantees the index bar always receives at least one string, even when no items match.
        if (letters.isEmpty()) {
            letters.add("#");
        }
        indexBar.setIndexStrings(letters);
        // A zero-delta onScrolled call runs the helper's scroll handling immediately instead of
        // waiting for the user to scroll.
        indexHelper.onScrolled(indexHelper.recyclerView, 0, 0);
    }

    /**
     * Lyric mode uses the row position as its id; queue mode defers to RecyclerView's default.
     */
    public long getItemId(int i) {
        switch (this.mode) {
            case 1:
                return i;
            default:
                return super.getItemId(i);
        }
    }

    public final int getItemCount() {
        switch (this.mode) {
            case 1:
                List<MusicItem> items = this.items;
                return items != null ? items.size() : 0;
            default:
                return ViewUtils.sizeOf(this.items);
        }
    }

    /**
     * In lyric mode the title is highlighted with the theme's accent colour where it matches the
     * query; kind 0 gets the LRC icon and any other kind the subtitle icon, each picked by night
     * mode.
     */
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.mode) {
            case 1:
                LyricFileViewHolder lyricFileViewHolder = (LyricFileViewHolder) holder;
                MusicItem lyricFile = (MusicItem) items.get(position);
                lyricFileViewHolder.titleView.setText(lyricFile.title);
                lyricFileViewHolder.titleView.setText(AppUtils.highlightText(ThemeManager.getInstance().getCurrentTheme().getAccentColor(), lyricFile.title, (String) ((VideoActivityLyricList) host).lyricListAdapter.query));
                lyricFileViewHolder.artistView.setText(lyricFile.artist);
                lyricFileViewHolder.lyricFile = lyricFile;
                if (lyricFile.type == 0) {
                    lyricFileViewHolder.albumView.setImageResource(StringUtils.isDarkMode() ? R.drawable.video_vector_icon_lrc_day : R.drawable.video_vector_icon_lrc_night);
                    return;
                } else {
                    lyricFileViewHolder.albumView.setImageResource(StringUtils.isDarkMode() ? R.drawable.video_vector_icon_subtitle_day : R.drawable.video_vector_icon_subtitle_night);
                    return;
                }
            default:
                Music music = (Music) items.get(position);
                MusicQueueViewHolder musicQueueViewHolder = (MusicQueueViewHolder) holder;
                TextView artistView = musicQueueViewHolder.artistView;
                musicQueueViewHolder.music = music;
                // The number is adapter position plus one; right-to-left layouts put it after the
                // title, so row 3 reads "3. Title" normally and "Title. 3" in RTL, with the artist
                // separator moved to match.
                if (ViewUtils.isRtl((Context) musicQueueViewHolder.owner.source)) {
                    musicQueueViewHolder.titleView.setText(music.title + ". " + (musicQueueViewHolder.getAdapterPosition() + 1));
                    artistView.setText(music.artist + " - ");
                } else {
                    musicQueueViewHolder.titleView.setText((musicQueueViewHolder.getAdapterPosition() + 1) + ". " + music.title);
                    artistView.setText(" - " + music.artist);
                }
                musicQueueViewHolder.refreshState();
                return;
        }
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final int mode = this.mode;
        LayoutInflater layoutInflater = this.inflater;
        switch (mode) {
            case 1:
                View view = layoutInflater.inflate(R.layout.activity_lyric_list_item, viewGroup, false);
                ThemeManager.getInstance().applyTheme(view);
                return new LyricFileViewHolder((VideoActivityLyricList) host, view);
            default:
                return new MusicQueueViewHolder(this, layoutInflater.inflate(R.layout.dialog_lock_screen_queue_item, viewGroup, false));
        }
    }

    /**
     * A queue row given the "updateState" payload only refreshes its play state instead of
     * rebinding its text; every other case goes to the base implementation, which calls the
     * two-argument onBindViewHolder.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        switch (this.mode) {
            case 0:
                if (payloads.contains("updateState")) {
                    ((MusicQueueViewHolder) holder).refreshState();
                    return;
                }
                break;
        }
        super.onBindViewHolder(holder, position, payloads);
    }
}
