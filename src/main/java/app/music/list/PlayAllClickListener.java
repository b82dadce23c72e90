/*
 * Click listener for FragmentAlbumMusic's play controls, with behaviour chosen by the action code.
 * Both paths show a list-is-empty toast when the set has no songs. Otherwise they take songs from
 * the FragmentMusic in the child container, when its adapter exists. Action 0 makes those items
 * the queue and plays them; without them it runs a qc1 task built from the queue manager and the set through
 * DrawableUtils.execute. Any other action hands a copy of the items to arrangeQueue.
 */
package app.music.list;

import android.view.View;

import audio.mp3.music.player.R;

import com.google.android.gms.internal.ads.qc1;
import com.prisario.base.activity.BFragment;
import com.prisario.music.activity.fragment.FragmentAlbumMusic;
import com.prisario.music.activity.fragment.FragmentMusic;

import java.util.ArrayList;
import java.util.List;

import app.core2.ViewUtils;
import app.equalizer2.MusicSet;
import app.task.PlayerQueueManager;
import util.DrawableUtils;

public final class PlayAllClickListener implements View.OnClickListener {
    public final int action;
    public final FragmentAlbumMusic fragment;

    public PlayAllClickListener(FragmentAlbumMusic fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        List adapterItems = null;
        MusicSet musicSet;

        switch (this.action) {
            case 0:
                if (fragment.musicSet.musicCount == 0) {
                    ViewUtils.showToastFromResId(fragment.baseActivity, R.string.list_is_empty);
                } else {
                    PlayerQueueManager playerQueueManager = PlayerQueueManager.getInstance();
                    musicSet = fragment.musicSet;
                    BFragment fragment2 = fragment.findFragmentById(R.id.main_child_fragment_container);
                    // Any other child fragment, or a FragmentMusic whose adapter is null, leaves
                    // adapterItems null.
                    if (fragment2 instanceof FragmentMusic) {
                        MusicAdapter musicAdapter = ((FragmentMusic) fragment2).adapter;
                        adapterItems = musicAdapter != null ? musicAdapter.items : null;
                    }
                    if (adapterItems == null) {
                        if (musicSet != null) {
                            DrawableUtils.execute(new qc1(playerQueueManager, musicSet, false, 3));
                        }
                    } else {
                        playerQueueManager.replaceAll(adapterItems);
                    }
                    break;
                }
                break;
            default:
                if (fragment.musicSet.musicCount == 0) {
                    ViewUtils.showToastFromResId(fragment.baseActivity, R.string.list_is_empty);
                } else {
                    BFragment fragment3 = fragment.findFragmentById(R.id.main_child_fragment_container);
                    if (fragment3 instanceof FragmentMusic) {
                        MusicAdapter musicAdapter = ((FragmentMusic) fragment3).adapter;
                        adapterItems = musicAdapter != null ? musicAdapter.items : null;
                    }
                    // Unlike action 0 there is no fallback: with no adapter items this action does
                    // nothing after the count check.
                    if (ViewUtils.sizeOf(adapterItems) > 0) {
                        // A fresh ArrayList is passed, so arrangeQueue receives a list separate
                        // from the adapter's.
                        PlayerQueueManager.getInstance().arrangeQueue(fragment.musicSet, new ArrayList<>(adapterItems));
                    }
                }
                break;
        }
    }
}
