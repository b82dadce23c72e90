/*
 * Lets the user choose a sort field and direction for one MusicSet; the set and a convert flag
 * come from the arguments. getSortKey and isDefaultChecked read the stored choice from
 * MusicPreferences. inflateContent marks the row whose key equals sortKey. Clicking another row
 * changes the selection, the direction labels and sortKey, and resets the direction to the
 * positive option through the base class. onConfirm saves the key and reverse flag, then either
 * resets the stored order, reorders the playlist on a background task, or only notifies the queue,
 * depending on the key and set id.
 */
package app.dialog2;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import audio.mp3.music.player.R;

import com.prisario.music.entity.MusicSet;
import com.lb.library.AppActivityTracker;

import util.DensityUtils;
import util.ScreenUtils;
import app.util4.ToastUtil;
import app.executor.BackgroundTask;
import app.executor.MusicDatabase;
import app.color.MusicPreferences;
import player.AudioController;

import java.util.ArrayList;

public class SortMusicDialog extends BaseSortDialog implements View.OnClickListener {
    /**
     * Passed together with the set id to every MusicPreferences call; getSortKey also checks it
     * for set id -6.
     */
    private boolean convert;
    private MusicSet musicSet;
    /**
     * Null until inflateContent runs, so clearSortSelection does nothing before then.
     */
    private LinearLayout sortContainer;

    /**
     * Deselects every row, so that after onClick selects the clicked one, exactly one row is
     * selected.
     */
    private void clearSortSelection() {
        if (this.sortContainer != null) {
            for (int i = 0; i < this.sortContainer.getChildCount(); i++) {
                this.sortContainer.getChildAt(i).setSelected(false);
            }
        }
    }

    /**
     * Same as the two-argument version with convert set to false.
     */
    public static SortMusicDialog newInstance(MusicSet set) {
        return newInstance(set, false);
    }

    public static SortMusicDialog newInstance(MusicSet set, boolean convert) {
        SortMusicDialog dialog = new SortMusicDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("set", set);
        bundle.putBoolean("convert", convert);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Shows the direction bar, which inflateContent hides, and sets its two labels for the field
     * type. Text fields get A to Z, dates get new to old, duration gets short to long, and
     * everything else (size, track, play count) gets small to large.
     */
    private void updateSortLabels(int viewId) {
        if (this.bottomContainer != null) {
            this.bottomContainer.setVisibility(View.VISIBLE);
        }
        if (viewId == R.id.song_name_layout
                || viewId == R.id.artist_name_layout
                || viewId == R.id.album_name_layout
                || viewId == R.id.folder_layout) {
            this.positiveText.setText(R.string.sort_from_a_to_z);
            this.reverseText.setText(R.string.sort_from_z_to_a);
        } else if (viewId == R.id.time_added_layout
                || viewId == R.id.year_layout
                || viewId == R.id.modified_time_layout) {
            this.positiveText.setText(R.string.sort_from_new_to_old);
            this.reverseText.setText(R.string.sort_from_old_to_new);
        } else if (viewId == R.id.duration_layout) {
            this.positiveText.setText(R.string.sort_from_short_to_long);
            this.reverseText.setText(R.string.sort_from_long_to_short);
        } else {
            this.positiveText.setText(R.string.sort_from_small_to_large);
            this.reverseText.setText(R.string.sort_from_large_to_small);
        }
    }

    /**
     * Only a selected row updates the labels. During inflateContent, the labels therefore match
     * the single row whose key equals sortKey; if no row matches, the direction bar stays hidden.
     */
    private void setSortItemSelected(View view, boolean selected) {
        view.setSelected(selected);
        if (selected) {
            updateSortLabels(view.getId());
        }
    }

    /**
     * A null key leaves the stored key as it is but still saves the reverse flag. There are three
     * outcomes. Key sort resets the set's order on a background thread and shows list_is_empty
     * when resetSort returns false. A positive set id reloads and reorders the playlist rows on a
     * background thread. Any other id only notifies the queue.
     */
    private void applySortChange(final String newSortKey, boolean newReverse, final MusicSet musicSet) {
        if (newSortKey != null) {
            MusicPreferences.getInstance().setSortStyleMode(musicSet.getId(), newSortKey, this.convert);
        }
        MusicPreferences.getInstance().setSortReverse(musicSet.getId(), newReverse, this.convert);
        if ("sort".equals(newSortKey)) {
            BackgroundTask.execute(new Runnable() {
                @Override
                public void run() {
                    if (MusicDatabase.getInstance().resetSort(musicSet.getId())) {
                        AudioController.getInstance().notifyQueueChanged();
                    } else {
                        // Uses the application context rather than the activity, since the dialog
                        // was already dismissed in onConfirm.
                        ToastUtil.showShortToastRes(AppActivityTracker.getInstance().getApplication(), R.string.list_is_empty);
                    }
                }
            });
        } else if (musicSet.getId() > 0) {
            BackgroundTask.execute(new Runnable() {
                @Override
                public void run() {
                    ArrayList musics = MusicDatabase.getInstance().getPlaylistMusics(musicSet);
                    MusicDatabase.getInstance().reorderPlaylist(musics, musicSet.getId());
                    AudioController.getInstance().notifyQueueChanged();
                }
            });
        } else {
            AudioController.getInstance().notifyQueueChanged();
        }
    }

    /**
     * Maps each row id to its stored key. These strings must match the ones compared in
     * inflateContent, getSortKey and isPositiveSort. An unknown id leaves sortKey unchanged.
     */
    private void updateSortKey(int viewId) {
        if (viewId == R.id.song_name_layout) {
            this.sortKey = "title";
        } else if (viewId == R.id.artist_name_layout) {
            this.sortKey = "artist";
        } else if (viewId == R.id.album_name_layout) {
            this.sortKey = "album";
        } else if (viewId == R.id.time_added_layout) {
            this.sortKey = "date";
        } else if (viewId == R.id.size_layout) {
            this.sortKey = "size";
        } else if (viewId == R.id.year_layout) {
            this.sortKey = "year";
        } else if (viewId == R.id.folder_layout) {
            this.sortKey = "folder_name";
        } else if (viewId == R.id.duration_layout) {
            this.sortKey = "duration";
        } else if (viewId == R.id.order_in_album_layout) {
            this.sortKey = "track";
        } else if (viewId == R.id.play_count_layout) {
            this.sortKey = "count";
        } else if (viewId == R.id.modified_time_layout) {
            this.sortKey = "date_modified";
        }
    }

    @Override
    protected int getSheetHeight(Configuration newConfig) {
        // Landscape keeps the base height, as do screens taller than
        // 900dp. Other portrait screens get 60% of the screen height; for example, 1920px gives
        // 1152.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return super.getSheetHeight(newConfig);
        }
        int height = ScreenUtils.getScreenHeight(this.activity);
        if (DensityUtils.px2dp(this.activity, height) > 900.0f) {
            return super.getSheetHeight(newConfig);
        }
        return (int) (ScreenUtils.getScreenHeight(this.activity) * 0.6f);
    }

    @Override
    protected String getSortKey() {
        // A stored key of sort is replaced and saved as track for set -5 and as title for any
        // other set, so the dialog opens on a real row. For a converted set -6, folder_name is
        // shown as title without changing what is stored.
        String sortKey = MusicPreferences.getInstance().resolveSortStyle(this.musicSet.getId(), this.convert);
        if ("sort".equals(sortKey)) {
            MusicPreferences.getInstance().setSortStyleMode(this.musicSet.getId(), this.musicSet.getId() == -5 ? "track" : "title", this.convert);
            sortKey = this.musicSet.getId() == -5 ? "track" : "title";
        }
        if (this.convert && this.musicSet.getId() == -6 && "folder_name".equals(sortKey)) {
            return "title";
        }
        return sortKey;
    }

    @Override
    protected boolean isDefaultChecked() {
        return MusicPreferences.getInstance().isSortReverse(this.musicSet.getId(), this.convert);
    }

    /**
     * Returns true only for count, size and year.
     */
    @Override
    protected boolean isPositiveSort(String sortKey) {
        return "count".equals(sortKey) || "size".equals(sortKey) || "year".equals(sortKey);
    }

    @Override
    public void inflateContent(LayoutInflater inflater, FrameLayout parent) {
        View view = inflater.inflate(R.layout.layout_sort_music_content, parent, true);
        this.sortContainer = (LinearLayout) view.findViewById(R.id.sort_content);
        // The direction bar starts hidden; updateSortLabels shows it only once a row is selected.
        if (this.bottomContainer != null) {
            this.bottomContainer.setVisibility(View.GONE);
        }
        View orderInAlbum = view.findViewById(R.id.order_in_album_layout);
        // The order-in-album row is shown only for set -5. Everywhere else it stays hidden with no
        // click listener, so track can be picked only there.
        if (this.musicSet.getId() == -5) {
            orderInAlbum.setVisibility(View.VISIBLE);
            orderInAlbum.setOnClickListener(this);
            setSortItemSelected(orderInAlbum, "track".equals(this.sortKey));
        } else {
            orderInAlbum.setVisibility(View.GONE);
        }
        View songNameLayout = view.findViewById(R.id.song_name_layout);
        songNameLayout.setOnClickListener(this);
        setSortItemSelected(songNameLayout, "title".equals(this.sortKey));
        View artistNameLayout = view.findViewById(R.id.artist_name_layout);
        artistNameLayout.setOnClickListener(this);
        setSortItemSelected(artistNameLayout, "artist".equals(this.sortKey));
        View albumNameLayout = view.findViewById(R.id.album_name_layout);
        albumNameLayout.setOnClickListener(this);
        setSortItemSelected(albumNameLayout, "album".equals(this.sortKey));
        View timeAddedLayout = view.findViewById(R.id.time_added_layout);
        timeAddedLayout.setOnClickListener(this);
        setSortItemSelected(timeAddedLayout, "date".equals(this.sortKey));
        View sizeLayout = view.findViewById(R.id.size_layout);
        sizeLayout.setOnClickListener(this);
        setSortItemSelected(sizeLayout, "size".equals(this.sortKey));
        View yearLayout = view.findViewById(R.id.year_layout);
        yearLayout.setOnClickListener(this);
        setSortItemSelected(yearLayout, "year".equals(this.sortKey));
        View folderLayout = view.findViewById(R.id.folder_layout);
        folderLayout.setOnClickListener(this);
        setSortItemSelected(folderLayout, "folder_name".equals(this.sortKey));
        View durationLayout = view.findViewById(R.id.duration_layout);
        durationLayout.setOnClickListener(this);
        setSortItemSelected(durationLayout, "duration".equals(this.sortKey));
        View playCountLayout = view.findViewById(R.id.play_count_layout);
        playCountLayout.setOnClickListener(this);
        setSortItemSelected(playCountLayout, "count".equals(this.sortKey));
        View modifiedTimeLayout = view.findViewById(R.id.modified_time_layout);
        modifiedTimeLayout.setOnClickListener(this);
        setSortItemSelected(modifiedTimeLayout, "date_modified".equals(this.sortKey));
    }

    @Override
    protected void onConfirm() {
        // Dismisses before applying. applySortChange then reads only its arguments and the convert
        // field from this dialog.
        dismiss();
        applySortChange(this.sortKey, this.sortChecked, this.musicSet);
    }

    @Override
    public void readArguments(Bundle arguments) {
        this.musicSet = (MusicSet) arguments.getParcelable("set");
        this.convert = arguments.getBoolean("convert");
    }

    @Override
    public void onClick(View view) {
        // Clicking the row that is already selected does nothing, so the chosen direction is kept.
        // Any other row becomes the only selected one and updates the labels and sortKey. The
        // direction is then reset to the positive option through the base class's clearSelection
        // and updateSortOrder.
        if (!view.isSelected()) {
            int id = view.getId();
            clearSortSelection();
            view.setSelected(true);
            updateSortLabels(id);
            updateSortKey(id);
            clearSelection();
            this.positiveLayout.setSelected(true);
            updateSortOrder(this.sortKey, R.id.positive_layout);
        }
    }
}
