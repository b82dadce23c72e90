/*
 * Header row of a FragmentMusic song list: the song count, the sort button (not for the most
 * played and recently played lists), the batch edit button, and, for all songs only, the shuffle
 * and play all buttons. The buttons act on the songs the list shows.
 */
package app.music.list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.fragment.FragmentMusic;
import com.prisario.music.dialog.DialogSortMusic;

import java.util.ArrayList;

import app.core2.ViewUtils;
import app.equalizer2.MusicSet;
import app.task.PlayerQueueManager;
import audio.mp3.music.player.R;

/**
 * Built once per header row. The fragment is kept so that each click reads the fragment's current
 * musicSet and adapter items, not values captured when the row was made.
 */
public final class QueueEntry extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final FragmentMusic fragment;
    public final TextView countView;
    public final View sortView;
    public final View selectAllView;
    public final View shuffleView;
    public final View playAllView;

    public QueueEntry(FragmentMusic fragment, View view) {
        super(view);
        this.fragment = fragment;
        MusicSet musicSet = fragment.musicSet;
        countView = view.findViewById(R.id.music_count_text);
        sortView = view.findViewById(R.id.music_item_sort);
        // Sets with id -2 or -11 get a hidden sort button with no click listener, so sortView can
        // never match a click in those lists.
        if (musicSet.id != -2 && musicSet.id != -11) {
            sortView.setVisibility(View.VISIBLE);
            sortView.setOnClickListener(this);
        } else {
            sortView.setVisibility(View.GONE);
        }
        selectAllView = view.findViewById(R.id.music_item_select_all);
        selectAllView.setOnClickListener(this);
        shuffleView = view.findViewById(R.id.shuffle);
        shuffleView.setOnClickListener(this);
        playAllView = view.findViewById(R.id.play_all);
        playAllView.setOnClickListener(this);
        // Whether the operation layout holding shuffle and play all shows is decided by comparing
        // the set id with -1. The listeners above are attached either way.
        ViewUtils.setGoneOrVisible(view.findViewById(R.id.music_operation_layout), musicSet.id != -1);
    }

    @Override
    public void onClick(View view) {
        MusicSet musicSet = fragment.musicSet;
        // The shown songs are copied into a new list on every click, so the list passed to the
        // manager does not change with later adapter updates. A null items list gives an empty
        // copy.
        ArrayList songs = fragment.adapter.items == null ? new ArrayList() : new ArrayList(fragment.adapter.items);
        if (view == sortView) {
            if (ViewUtils.checkDebounce()) {
                DialogSortMusic.newInstance(musicSet, false).show(fragment.baseActivity.getSupportFragmentManager(), null);
            }
        } else if (view == selectAllView) {
            ActivityEdit.launch(fragment.baseActivity, musicSet, null, 0);
        } else if (view == shuffleView) {
            // An empty copy makes this branch and play all below do nothing, so the manager never
            // gets an empty list from this row.
            if (!songs.isEmpty()) {
                PlayerQueueManager.getInstance().arrangeQueue(musicSet, songs);
            }
        } else if (view == playAllView) {
            if (!songs.isEmpty()) {
                // Playback starts at index 0 of the copied list with flags 2, the same flags a
                // play-queue row tap passes.
                PlayerQueueManager.getInstance().playWithFlags(0, 2, songs);
            }
        }
    }
}
