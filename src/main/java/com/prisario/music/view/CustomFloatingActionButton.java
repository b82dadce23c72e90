/*
 * The round shuffle button of the song lists. attach ties it to a list and a music set: it slides
 * out while the list scrolls forward and back in when it scrolls back, and a click shuffles the
 * set's songs (all songs when the list has no set of its own). Attached to no list, it slides out
 * and stays out. setShown puts it in or out at once, without the slide.
 */
package com.prisario.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.music.entity.MusicSet;

import player.AudioController;
import widget.fab.FabScrollListener;
import widget.fab.RippleCircleView;

public class CustomFloatingActionButton extends RippleCircleView implements View.OnClickListener {
    private RecyclerView recyclerView;
    private MusicSet musicSet;

    public CustomFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * Moves the scroll listener from the old list to the new one; a null list hides the button.
     */
    public void attach(RecyclerView recyclerView, MusicSet musicSet) {
        if (this.recyclerView != null && scrollListener != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        this.musicSet = musicSet;
        if (recyclerView == null) {
            hide(true);
            return;
        }
        if (scrollListener == null) {
            scrollListener = new FabScrollListener(this);
        }
        recyclerView.addOnScrollListener(scrollListener);
        show();
    }

    /**
     * Slides the button in, only while it is attached to a list.
     */
    public void show() {
        if (recyclerView != null) {
            removeCallbacks(hideRunnable);
            post(showRunnable);
        }
    }

    public void hide(boolean animate) {
        removeCallbacks(showRunnable);
        if (animate) {
            post(hideRunnable);
        } else {
            removeCallbacks(hideRunnable);
            setShown(false);
        }
    }

    public void setShown(boolean shown) {
        clearAnimation();
        visibility = shown ? View.VISIBLE : View.INVISIBLE;
        setVisibility(visibility);
    }

    @Override
    public void onClick(View view) {
        if (recyclerView == null) {
            return;
        }
        AudioController.getInstance().playSet(musicSet != null ? musicSet : new MusicSet(-1), null);
    }
}
